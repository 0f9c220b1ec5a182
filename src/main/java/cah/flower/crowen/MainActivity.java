package cah.flower.crowen;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: installs the bundled sticker images into files/capeyeglassdata/ on first start,
 * then asks for a photo and hands it to CropPhotoActivity.
 */
public class MainActivity extends AppCompatActivity {
    public static String titleFont = "fonts/DejaVuSans-Bold.ttf";
    private static final String DATA_FOLDER = "capeyeglassdata";
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File data = new File(getFilesDir(), DATA_FOLDER);
        if (!data.exists()) {
            try {
                copyAssets(DATA_FOLDER, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    private void copyAssets(String assetFolder, File target) throws IOException {
        AssetManager assets = getAssets();
        for (String name : assets.list(assetFolder)) {
            String path = assetFolder + "/" + name;
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                copyAssets(path, new File(target, name));
                continue;
            }
            File file = new File(target, name);
            file.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            startActivity(new Intent(this, CropPhotoActivity.class).setData(data.getData()));
        }
    }
}

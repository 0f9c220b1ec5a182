package cah.flower.crowen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked photo; its Crop item moves on to StyleActivity. When StyleActivity comes back
 * here without a photo, the one already held is shown again.
 */
public class CropPhotoActivity extends AppCompatActivity {
    public static Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                croppedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImageView photo = new ImageView(this);
        photo.setImageBitmap(croppedBitmap);
        setContentView(photo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_image_menu, menu);
        menu.findItem(R.id.save_colormenu).setVisible(false);
        menu.findItem(R.id.save_rotateImage).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            startActivity(new Intent(this, StyleActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package cah.flower.crowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the launcher installs the images, the picked photo reaches the Style screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static Bitmap shownBy(Activity activity) {
        ImageView view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void launcherInstallsImagesAndThePickedPhotoReachesTheStyleScreen() throws Exception {
        CropPhotoActivity.croppedBitmap = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String folder : new String[]{"Eyeliner", "eyeball", "eye_thumb", "goggles"}) {
            assertEquals(3, new File(main.getFilesDir(), "capeyeglassdata/" + folder).list().length);
        }
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        assertEquals("image/*", ask.getType());

        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(200, 30, 90));
        File file = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        CropPhotoActivity cropScreen = Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().get();
        Bitmap shown = shownBy(cropScreen);
        assertEquals(Color.rgb(200, 30, 90), shown.getPixel(20, 15));

        shadowOf(cropScreen).clickMenuItem(R.id.crop_image_menu_crop);
        Intent style = shadowOf(cropScreen).getNextStartedActivity();
        StyleActivity styleScreen = Robolectric.buildActivity(StyleActivity.class, style).setup().get();
        assertSame(shown, ((BitmapDrawable) ((ImageView) styleScreen.findViewById(R.id.userImageview)).getDrawable()).getBitmap());
    }
}

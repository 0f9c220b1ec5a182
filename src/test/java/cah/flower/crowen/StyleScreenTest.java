package cah.flower.crowen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;

import cah.flower.crowen.StickerView.Sticker;
import cah.flower.crowen.StickerView.StickerView;

/** Starts the Style screen as the app does, on the bundled images that MainActivity installs. */
public abstract class StyleScreenTest {
    protected static final int PHOTO_COLOR = Color.rgb(20, 40, 160);
    protected StyleActivity activity;
    protected StickerView stickerView;

    @Before
    public void startStyleScreen() throws Exception {
        // Static state outlives a test in this JVM.
        java.lang.reflect.Field flag = StyleActivity.class.getDeclaredField("hasUnsavedChanges");
        flag.setAccessible(true);
        flag.setBoolean(null, false);
        StyleActivity.croppedBitmap = null;
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        CropPhotoActivity.croppedBitmap = photo;
        Robolectric.buildActivity(MainActivity.class).setup();
        activity = Robolectric.buildActivity(StyleActivity.class).setup().get();
        idle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        stickerView = activity.findViewById(R.id.sticker_view);
    }

    /** Runs what the main looper has due, layout frames included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected View row(int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the sticker list, as a finger does. */
    protected void tapRow(int position) {
        View row = row(R.id.assets_list, position);
        touch(activity.findViewById(R.id.assets_list), row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0, 0);
    }

    /** Opens a category and adds its sticker at the given row; returns that sticker. */
    protected Sticker addSticker(int categoryButton, int position) {
        click(categoryButton);
        tapRow(position);
        return stickerView.getCurrentSticker();
    }

    /** A finger put down at x, y of the view, moved by dx, dy and lifted. */
    protected static void touch(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Taps the middle of the sticker view, where a new sticker stands. */
    protected void tapMiddle() {
        touch(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f, 0, 0);
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

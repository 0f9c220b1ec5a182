package cah.flower.crowen.StickerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cah.flower.crowen.R;
import cah.flower.crowen.StyleScreenTest;

/** The sticker handles on the running Style screen, with touches sent through the view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest extends StyleScreenTest {

    private void tapIcon(Sticker sticker, int position) {
        float[] corners = sticker.corners();
        touch(stickerView, corners[2 * position], corners[2 * position + 1], 0, 0);
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void dragMovesTheStickerAndKeepsItsCenterInsideTheView() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        float[] start = sticker.center();
        touch(stickerView, start[0], start[1], 30, 20);
        assertArrayEquals(new float[]{start[0] + 30, start[1] + 20}, sticker.center(), 0.01f);
        touch(stickerView, start[0] + 30, start[1] + 20, 1000, -1000);
        assertArrayEquals(new float[]{stickerView.getWidth(), 0}, sticker.center(), 0.01f);
    }

    @Test
    public void draggingTheZoomIconOutwardEnlargesTheSticker() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        float[] before = sticker.corners();
        touch(stickerView, before[6], before[7], 40, 20);
        float[] after = sticker.corners();
        assertTrue(Math.hypot(after[6] - after[0], after[7] - after[1]) > 1.3 * Math.hypot(before[6] - before[0], before[7] - before[1]));
    }

    @Test
    public void flipMirrorsEyelashesStickersOnly() {
        Sticker lash = addSticker(R.id.bottomimg_eyeball, 0);
        tapMiddle();
        Bitmap before = render();
        tapIcon(lash, 1);
        assertTrue(lash.flipped);
        assertFalse(before.sameAs(render()));
        Sticker liner = addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        tapIcon(liner, 1);
        assertFalse(liner.flipped);
    }

    @Test
    public void deleteIconRemovesTheStickerAndHidesTheSlider() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        assertTrue(shown(R.id.linear_seekbar));
        tapIcon(sticker, 0);
        assertEquals(0, stickerView.getStickerCount());
        assertNull(stickerView.getCurrentSticker());
        assertFalse(shown(R.id.linear_seekbar));
    }
}

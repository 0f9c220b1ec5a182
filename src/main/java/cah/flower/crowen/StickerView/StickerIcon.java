package cah.flower.crowen.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the selected sticker: position 0 is left-top, 1 right-top,
 * 2 left-bottom and 3 right-bottom. Its event gets the touches that land on it.
 */
public class StickerIcon {
    private final Drawable drawable;
    private final int position;
    StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    private int radius() {
        return drawable.getIntrinsicWidth() / 2;
    }

    /** corners: the sticker's corners as Sticker.corners() gives them. */
    boolean contains(float[] corners, float x, float y) {
        return Math.hypot(x - corners[2 * position], y - corners[2 * position + 1]) <= radius();
    }

    void draw(Canvas canvas, float[] corners) {
        int x = (int) corners[2 * position];
        int y = (int) corners[2 * position + 1];
        drawable.setBounds(x - radius(), y - radius(), x + radius(), y + radius());
        drawable.draw(canvas);
    }
}

package cah.flower.crowen.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on the StickerView: its content is drawn in its own coordinates, 0..width by
 * 0..height, and placed on the view by its matrix. A flipped sticker is mirrored left to right
 * within its own bounds.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flippable;
    boolean flipped;
    private int alpha = 255;

    public abstract Drawable getDrawable();

    abstract int getWidth();

    abstract int getHeight();

    abstract void draw(Canvas canvas);

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setFlippable(boolean flippable) {
        this.flippable = flippable;
    }

    /** Maps points (x, y pairs) of the sticker's own coordinates to the view's. */
    float[] mapped(float... points) {
        matrix.mapPoints(points);
        return points;
    }

    /** The corners left-top, right-top, left-bottom and right-bottom, as x, y pairs on the view. */
    float[] corners() {
        return mapped(0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight());
    }

    float[] center() {
        return mapped(getWidth() / 2f, getHeight() / 2f);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}

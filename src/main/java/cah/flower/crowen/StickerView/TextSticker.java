package cah.flower.crowen.StickerView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * A sticker that shows one line of text over a transparent background drawable.
 */
public class TextSticker extends Sticker {
    private final String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable background = new ColorDrawable(Color.TRANSPARENT);

    public TextSticker(String text) {
        this.text = text;
        paint.setTextSize(48);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    @Override
    public Drawable getDrawable() {
        return background;
    }

    @Override
    int getWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    int getHeight() {
        return paint.getFontMetricsInt(null);
    }

    @Override
    void draw(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        paint.setAlpha(getAlpha());
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}

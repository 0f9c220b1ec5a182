package cah.flower.crowen.UtilsClasses;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Measures and draws the text it spans in a font from the app's assets.
 */
public class LinkSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public LinkSpan(Context context, String fontPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}

package cah.flower.crowen.StickerView;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * A drag scales and rotates the current sticker about its centre, so that the icon follows the
 * finger.
 */
public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix downMatrix = new Matrix();
    private float centerX, centerY, downDistance, downAngle;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        float[] center = sticker.center();
        centerX = center[0];
        centerY = center[1];
        downMatrix.set(sticker.matrix);
        downDistance = distance(event);
        downAngle = angle(event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        float scale = distance(event) / downDistance;
        sticker.matrix.set(downMatrix);
        sticker.matrix.postScale(scale, scale, centerX, centerY);
        sticker.matrix.postRotate(angle(event) - downAngle, centerX, centerY);
        stickerView.invalidate();
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.listener.onStickerZoomed(stickerView.getCurrentSticker());
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - centerX));
    }
}

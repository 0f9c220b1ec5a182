package cah.flower.crowen.StickerView;

import android.view.MotionEvent;

/**
 * What a StickerIcon does with a touch that starts on it; a tap needs only onActionUp.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}

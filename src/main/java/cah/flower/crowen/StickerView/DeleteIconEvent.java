package cah.flower.crowen.StickerView;

import android.view.MotionEvent;

/**
 * A tap removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}

package cah.flower.crowen.StickerView;

import android.view.MotionEvent;

/**
 * A tap mirrors the current sticker left to right, when it is flippable.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker.flippable) {
            sticker.flipped = !sticker.flipped;
            stickerView.invalidate();
            stickerView.listener.onStickerFlipped(sticker);
        }
    }
}

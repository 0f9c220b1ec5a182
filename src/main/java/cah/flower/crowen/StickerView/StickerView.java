package cah.flower.crowen.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children (the photo). It takes only the touches that land on a
 * sticker or on an icon of the selected one; every other touch drops the selection's handles and
 * goes on to the children.
 */
public class StickerView extends FrameLayout {
    private static final int[] BORDER = {0, 1, 3, 2, 0};
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private List<StickerIcon> icons = new ArrayList<>();
    private Sticker handlingSticker;
    private StickerIcon currentIcon;
    private boolean handlesShown, locked, constrained, touching, moved;
    private float downX, downY;
    OnStickerOperationListener listener;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerDeselected(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Adds the sticker centred, shrunk to fit inside the view, as the current sticker. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        handlesShown = true;
        invalidate();
        listener.onStickerAdded(sticker);
    }

    /** Puts the sticker in the current one's place, with its transform. */
    public void replaceSticker(Sticker sticker) {
        sticker.matrix.set(handlingSticker.matrix);
        sticker.flipped = handlingSticker.flipped;
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /** Hides the handles; the current sticker stays current. */
    public void deselectAll() {
        handlesShown = false;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void notifyChanged() {
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        handlingSticker = null;
        deselectAll();
        listener.onStickerDeleted(sticker);
        listener.onStickerDeselected(sticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.flipped) {
                canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            }
            sticker.draw(canvas);
            canvas.restore();
        }
        if (handlesShown) {
            float[] corners = handlingSticker.corners();
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(corners[2 * BORDER[i]], corners[2 * BORDER[i] + 1],
                        corners[2 * BORDER[i + 1]], corners[2 * BORDER[i + 1] + 1], borderPaint);
            }
            for (StickerIcon icon : icons) {
                icon.draw(canvas, corners);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchDown(event);
    }

    /** Takes a touch on an icon of the selected sticker or on a sticker, which it selects. */
    private boolean onTouchDown(MotionEvent event) {
        touching = false;
        moved = false;
        currentIcon = null;
        if (locked) {
            return false;
        }
        downX = event.getX();
        downY = event.getY();
        if (handlesShown) {
            float[] corners = handlingSticker.corners();
            for (StickerIcon icon : icons) {
                if (icon.contains(corners, downX, downY)) {
                    currentIcon = icon;
                    icon.iconEvent.onActionDown(this, event);
                    return touching = true;
                }
            }
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.contains(downX, downY)) {
                handlingSticker = sticker;
                handlesShown = true;
                downMatrix.set(sticker.matrix);
                invalidate();
                listener.onStickerTouchedDown(sticker);
                listener.onStickerSelected(sticker);
                return touching = true;
            }
        }
        if (handlesShown) {
            deselectAll();
            listener.onStickerDeselected(handlingSticker);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touching) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else {
                    drag(event.getX() - downX, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (moved) {
                    listener.onStickerDragFinished(handlingSticker);
                }
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return true;
    }

    /** Moves the current sticker by the finger's offset; when constrained its centre stays in the view. */
    private void drag(float dx, float dy) {
        Matrix matrix = handlingSticker.matrix;
        matrix.set(downMatrix);
        matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] center = handlingSticker.center();
            matrix.postTranslate(Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                    Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
        }
        moved = true;
        invalidate();
    }
}

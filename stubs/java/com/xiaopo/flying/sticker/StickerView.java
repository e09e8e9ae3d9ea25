// Stand-in for the sticker view library, which no reachable registry serves: only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker current;
    private Sticker lastTapped;
    private BitmapStickerIcon activeIcon;
    private boolean locked, constrained, moved;
    private float downX, downY;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSticker(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight(), vw = getWidth(), vh = getHeight();
        Matrix m = sticker.getMatrix();
        m.setTranslate((vw - w) / 2, (vh - h) / 2);
        // The sticker is only shrunk when it is larger than the view, and not at all before
        // layout; the library always scales a new sticker to about half the view.
        if (vw > 0 && vh > 0 && (w > vw || h > vh)) {
            float s = Math.min(vw / w, vh / h);
            m.postScale(s, s, vw / 2, vh / 2);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
        // Here and in every other callback the listener is called with no null check, so one must
        // be set before use; the library skips callbacks when none is set.
        listener.onStickerAdded(sticker);
    }

    public void replace(Sticker sticker) {
        int i = stickers.indexOf(current);
        if (i < 0) return;
        sticker.getMatrix().set(current.getMatrix());
        stickers.set(i, sticker);
        current = sticker;
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) return false;
        if (current == sticker) current = null;
        invalidate();
        listener.onStickerDeleted(sticker);
        return true;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public List<BitmapStickerIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) s.draw(canvas);
        if (current == null || locked) return;
        RectF bound = current.getBound();
        for (BitmapStickerIcon icon : icons) icon.draw(canvas, bound);
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (current == null) return null;
        RectF bound = current.getBound();
        for (BitmapStickerIcon icon : icons) if (icon.contains(bound, x, y)) return icon;
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) return false;
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) return super.onInterceptTouchEvent(ev);
        return iconAt(ev.getX(), ev.getY()) != null || stickerAt(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        // Only the first pointer is read; the library also zooms and rotates the sticker with a
        // second finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = iconAt(x, y);
                if (activeIcon == null) {
                    current = stickerAt(x, y);
                    invalidate();
                    if (current == null) return false;
                    listener.onStickerTouchedDown(current);
                }
                downX = x;
                downY = y;
                moved = false;
                downMatrix.set(current.getMatrix());
                if (activeIcon != null) activeIcon.getIconEvent().onActionDown(this, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (activeIcon != null) activeIcon.getIconEvent().onActionMove(this, event);
                else if (moved && current != null) drag(x - downX, y - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null) {
                    activeIcon.getIconEvent().onActionUp(this, event);
                    activeIcon = null;
                } else if (current != null && moved) {
                    listener.onStickerDragFinished(current);
                } else if (current != null) {
                    tapped(event.getEventTime());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeIcon = null;
                return true;
        }
        return true;
    }

    private void tapped(long time) {
        Sticker s = current;
        listener.onStickerClicked(s);
        if (s == lastTapped && time - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
            listener.onStickerDoubleTapped(s);
            lastTapped = null;
        } else {
            lastTapped = s;
            lastTapTime = time;
        }
    }

    private void drag(float dx, float dy) {
        if (constrained) {
            float[] c = current.centre(downMatrix);
            dx = Math.max(0, Math.min(getWidth(), c[0] + dx)) - c[0];
            dy = Math.max(0, Math.min(getHeight(), c[1] + dy)) - c[1];
        }
        current.getMatrix().set(downMatrix);
        current.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    void removeCurrentSticker() {
        if (current != null) remove(current);
    }

    void zoomCurrentSticker(MotionEvent event) {
        if (current == null) return;
        float[] c = current.centre(downMatrix);
        float start = (float) Math.hypot(downX - c[0], downY - c[1]);
        float now = (float) Math.hypot(event.getX() - c[0], event.getY() - c[1]);
        if (start < 1 || now < 1) return;
        current.getMatrix().set(downMatrix);
        // The zoom only scales about the centre; the library's zoom icon also rotates the sticker
        // to follow the finger.
        current.getMatrix().postScale(now / start, now / start, c[0], c[1]);
        invalidate();
    }

    void zoomFinished() {
        if (current != null) listener.onStickerZoomFinished(current);
    }

    void flipCurrentSticker() {
        if (current == null) return;
        current.getMatrix().preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
        invalidate();
        listener.onStickerFlipped(current);
    }
}

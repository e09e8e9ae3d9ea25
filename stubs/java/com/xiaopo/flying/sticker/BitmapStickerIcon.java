// Stand-in for the sticker view library, which no reachable registry serves: only the members this app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    // Bit 1: right edge, bit 2: bottom edge.
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    private int radius() {
        int w = drawable.getIntrinsicWidth();
        // The radius is half the drawable's width, or 24 px if it reports none; the library sizes
        // icons by its own icon radius setting.
        return w > 0 ? w / 2 : 24;
    }

    private float x(RectF bound) {
        return (gravity & 1) != 0 ? bound.right : bound.left;
    }

    private float y(RectF bound) {
        return (gravity & 2) != 0 ? bound.bottom : bound.top;
    }

    void draw(Canvas canvas, RectF bound) {
        int x = (int) x(bound), y = (int) y(bound), r = radius();
        drawable.setBounds(x - r, y - r, x + r, y + r);
        drawable.draw(canvas);
    }

    boolean contains(RectF bound, float px, float py) {
        return Math.hypot(px - x(bound), py - y(bound)) <= radius();
    }
}

// Stand-in for the sticker view library, which no reachable registry serves: only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(48 * density);
        build();
    }

    public TextSticker setText(String text) {
        this.text = text;
        build();
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        build();
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        build();
        return this;
    }

    public TextSticker setTextShadowLayer(int radius, int dx, int dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    // Largest size from 48dp down to 12dp whose wrapped text fits a 300x150dp box.
    public TextSticker resizeText() {
        for (float size = 48; size >= 12; size -= 2) {
            paint.setTextSize(size * density);
            build();
            if (layout.getHeight() <= 150 * density) break;
        }
        return this;
    }

    /**
     * Width follows the text, capped at 300dp, and changes with text, size or typeface; the
     * library's text sticker takes its size from a bounding drawable.
     */
    private void build() {
        int max = (int) (300 * density);
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        width = Math.max(1, Math.min(width, max));
        layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return Math.max(1, layout.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        layout.draw(canvas);
        canvas.restore();
    }
}

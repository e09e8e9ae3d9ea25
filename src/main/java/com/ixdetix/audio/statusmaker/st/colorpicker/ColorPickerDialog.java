/*
 * Builds a colour chooser in code: a preview strip on top and the twelve preset colours below it,
 * six to a row. Tapping a swatch stores its colour in the color field and repaints the preview. OK
 * passes whatever color holds to the listener, so without a tap it passes the initial colour. The
 * preview and every swatch get their look from swatch, which fills a GradientDrawable with the
 * colour and outlines it in light grey.
 */
package com.ixdetix.audio.statusmaker.st.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dark alert dialog with a preview of the chosen colour over two rows of swatches; a tap on a
 * swatch chooses it, OK hands it to the listener and Cancel closes.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK, 0xFF795548, 0xFFFF9800,
            Color.RED, 0xFFE91E63, 0xFF9C27B0, Color.BLUE, Color.CYAN, Color.GREEN};

    /**
     * The colour chosen so far; the swatch listeners write it and the OK button reads it.
     */
    private int color;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context, android.R.style.Theme_Material_Dialog_Alert);
        color = initialColor;
        // 8 dp in pixels; all paddings, heights and margins are multiples of it. For example, on a
        // screen of density 2 the unit is 16 px, so the preview is 96 px tall.
        int unit = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(unit * 2, unit * 2, unit * 2, 0);
        final View preview = new View(context);
        preview.setBackground(swatch(color, unit));
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit * 6));
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at every sixth colour. Index 0 always creates the first row, so row
            // is set before any swatch is added to it.
            if (i % 6 == 0) {
                row = new LinearLayout(context);
                root.addView(row);
            }
            final int c = COLORS[i];
            View view = new View(context);
            view.setBackground(swatch(c, unit));
            view.setOnClickListener(v -> {
                color = c;
                preview.setBackground(swatch(c, unit));
            });
            // Zero width with weight 1 shares each row's width equally among its six swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, unit * 5, 1);
            params.setMargins(unit / 2, unit, unit / 2, 0);
            row.addView(view, params);
        }
        setView(root);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> listener.onColorSelected(color));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }

    private static GradientDrawable swatch(int c, int unit) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(c);
        // The outline is a quarter of a unit wide but never under 1 px, so it still shows when the
        // unit is below 4.
        d.setStroke(Math.max(1, unit / 4), Color.LTGRAY);
        return d;
    }
}

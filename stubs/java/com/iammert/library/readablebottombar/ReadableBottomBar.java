// Stand-in for the ReadableBottomBar library, which no reachable registry serves: only the members this app calls.
package com.iammert.library.readablebottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReadableBottomBar extends LinearLayout {

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * The seven labels are hard-coded and the layout attributes are ignored, whereas the library
     * builds its tabs, with icons, from an XML resource named in those attributes.
     */
    private static final String[] ITEMS = {"Background", "Audio", "Text", "Draw", "Emoji", "Sticker", "Filter"};

    private ItemSelectListener listener;

    public ReadableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextSize(11);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(v -> select(index));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showSelected(-1);
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        showSelected(index);
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    private void showSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            item.setBackgroundColor(i == index ? 0xFF3F51B5 : Color.TRANSPARENT);
        }
    }
}

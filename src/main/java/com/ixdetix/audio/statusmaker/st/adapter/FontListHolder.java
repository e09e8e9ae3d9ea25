/*
 * Holds the text view of one font row, found once by id, so each bind in FontListAdapter only
 * changes its typeface.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class FontListHolder extends RecyclerView.ViewHolder {

    public TextView txt_font;

    public FontListHolder(View itemView) {
        super(itemView);

        try {

            // The row itself takes neither clicks nor focus.
            itemView.setClickable(false);
            itemView.setFocusable(false);

            txt_font = itemView.findViewById(R.id.txt_font);

        } catch (Exception e) {
            e.toString();
        }
    }

}

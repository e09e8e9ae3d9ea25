/*
 * Holds the circle view of one color row, found once by id when the holder is built, so each bind
 * only sets its color.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;
import com.mikhaellopez.circleview.CircleView;

public class ColorListHolder extends RecyclerView.ViewHolder {

    public CircleView circleView;

    public ColorListHolder(View itemView) {
        super(itemView);

        try {

            // The row itself takes neither clicks nor focus.
            itemView.setClickable(false);
            itemView.setFocusable(false);

            circleView = itemView.findViewById(R.id.circleView);

        } catch (Exception e) {
            e.toString();
        }
    }

}

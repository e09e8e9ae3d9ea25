/*
 * Holds the thumbnail image and caption text of one folder row, found once by id, so
 * FolderAdapter's binds only set the image, its size and the title.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class FolderHolder extends RecyclerView.ViewHolder {

    public ImageView img_bg;
    public TextView txt_datetime;

    public FolderHolder(View itemView) {
        super(itemView);

        try {

            // The row itself takes neither clicks nor focus.
            itemView.setClickable(false);
            itemView.setFocusable(false);

            img_bg = itemView.findViewById(R.id.img_bg);
            txt_datetime = itemView.findViewById(R.id.txt_datetime);

        } catch (Exception e) {
            e.toString();
        }
    }

}

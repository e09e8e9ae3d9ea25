/*
 * Holds the ImageView of one emoji row, found once by id when the holder is built, so each bind in
 * EmojiListAdapter only sets the image.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class EmojiListHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public EmojiListHolder(View itemView) {
        super(itemView);

        try {

            imageView = itemView.findViewById(R.id.imageView);

        } catch (Exception e) {
            e.toString();
        }
    }

}

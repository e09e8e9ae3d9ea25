/*
 * Holds the ImageView of one sticker row, found once by id in the shared emoji layout, so each
 * bind in StickerListAdapter only sets the image.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class StickerListHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public StickerListHolder(View itemView) {
        super(itemView);

        try {

            imageView = itemView.findViewById(R.id.imageView);

        } catch (Exception e) {
            e.toString();
        }
    }

}

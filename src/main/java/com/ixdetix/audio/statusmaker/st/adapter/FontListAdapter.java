/*
 * Shows one text row per font file in the given array, each row drawn in its own font.
 * onBindViewHolder builds a Typeface from "fonts/" plus the file name in the app's assets and
 * applies it to the holder's text view. The code sets only the typeface, not the text.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class FontListAdapter extends RecyclerView.Adapter<FontListHolder> {

    private String itemList[];
    private Context context;

    public FontListAdapter(Context _context, String[] _itemList) {
        itemList = _itemList;
        context = _context;

    }

    @Override
    public FontListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, null);
        return new FontListHolder(view);
    }


    @Override
    public void onBindViewHolder(FontListHolder holder, int i) {

        try {

            // A new Typeface is created from the assets on every bind. A missing or unreadable
            // font file throws, and the catch then leaves the recycled row with its previous
            // typeface.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + itemList[i]);
            holder.txt_font.setTypeface(tf);

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }

}

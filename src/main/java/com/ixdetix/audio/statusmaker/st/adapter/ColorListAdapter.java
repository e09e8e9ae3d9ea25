/*
 * Turns each string of a color array into one colored circle in a RecyclerView row:
 * onCreateViewHolder inflates the row into a ColorListHolder, and onBindViewHolder parses the
 * entry at that position into the holder's circle.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListHolder> {

    private String itemList[];
    private Context context;

    public ColorListAdapter(Context _context, String[] _itemList) {
        itemList = _itemList;
        context = _context;

    }

    @Override
    public ColorListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, null);
        return new ColorListHolder(view);
    }


    @Override
    public void onBindViewHolder(ColorListHolder holder, int i) {

        try {

            // Color.parseColor accepts forms such as "#RRGGBB" and throws on text it cannot parse;
            // the catch then leaves a recycled circle showing its earlier color.
            holder.circleView.setCircleColor(Color.parseColor(itemList[i]));
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }

}

/*
 * Feeds a RecyclerView from a list of ThumbnailItem; each row shows the item's prepared image and
 * its filter name. onBindViewHolder gives every row a click listener that passes the item's filter
 * to the constructor's listener. When the item has no filter, the listener gets the shared NORMAL
 * filter instead. The list is kept by reference, not copied, so changes to it show once the
 * adapter is notified.
 */
package com.ixdetix.audio.statusmaker.st.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * One row a filter thumbnail with its name; a tap hands the row's filter to the listener. The
 * "Normal" row has no filter, so it hands over one that leaves the bitmap as it is.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailHolder> {

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    /**
     * Its processFilter returns the input bitmap itself, so choosing Normal hands the listener a
     * filter that changes nothing.
     */
    private static final Filter NORMAL = new Filter("Normal", null) {
        @Override
        public Bitmap processFilter(Bitmap bitmap) {
            return bitmap;
        }
    };

    private List<ThumbnailItem> itemList;
    private Context context;
    private ThumbnailsAdapterListener listener;

    public ThumbnailsAdapter(Context _context, List<ThumbnailItem> _itemList, ThumbnailsAdapterListener _listener) {
        context = _context;
        itemList = _itemList;
        listener = _listener;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int i) {
        // final so that the click lambda captures this position's item; each bind sets a new
        // listener, replacing the one left from the row's previous item.
        final ThumbnailItem item = itemList.get(i);
        holder.thumbnail.setImageBitmap(item.image);
        holder.filterName.setText(item.filterName);
        // A null filter never reaches the listener, because it is replaced by NORMAL.
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(item.filter != null ? item.filter : NORMAL));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView filterName;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
        }
    }
}

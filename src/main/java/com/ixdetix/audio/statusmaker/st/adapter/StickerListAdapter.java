package com.ixdetix.audio.statusmaker.st.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListHolder> {

    private String itemList[];
    private Context context;
    ImageLoader imageLoader;
    int screenWidth, screenHeight;

    public StickerListAdapter(Context _context, String[] _itemList) {
        itemList = _itemList;
        context = _context;

        // The shared loader must be initialized before displayImage is called, so init runs here,
        // ahead of any bind.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    @Override
    public StickerListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_emoji is inflated here as well, so StickerListHolder looks up the same imageView id
        // as EmojiListHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, null);
        return new StickerListHolder(view);
    }


    @Override
    public void onBindViewHolder(StickerListHolder holder, int i) {

        try {

            imageLoader.displayImage("assets://Sticker/" + itemList[i], holder.imageView);

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }

}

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

public class EmojiListAdapter extends RecyclerView.Adapter<EmojiListHolder> {

    private String itemList[];
    private Context context;
    ImageLoader imageLoader;
    int screenWidth, screenHeight;

    public EmojiListAdapter(Context _context, String[] _itemList) {
        itemList = _itemList;
        context = _context;

        // The loader is one shared instance that must be initialized before displayImage is
        // called, which is why init runs here, before any bind.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    @Override
    public EmojiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, null);
        return new EmojiListHolder(view);
    }


    @Override
    public void onBindViewHolder(EmojiListHolder holder, int i) {

        try {

            imageLoader.displayImage("assets://Emoji/" + itemList[i], holder.imageView);



        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return itemList.length;
    }

}

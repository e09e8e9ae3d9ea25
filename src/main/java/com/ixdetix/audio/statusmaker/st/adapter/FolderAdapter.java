/*
 * Lists ImageItem entries as square thumbnails with a caption, one row per list element. The
 * constructor initializes the shared Universal Image Loader instance and records the screen width.
 * onBindViewHolder loads the item's image path as a file URI into the holder's image view, sizes
 * that view from the stored width and writes the item's title into the text view. The list is kept
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.ixdetix.audio.statusmaker.st.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.audio.statusmaker.st.R;
import com.ixdetix.audio.statusmaker.st.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {

    ArrayList<ImageItem> imageList;
    private Context context;
    ImageLoader imageLoader;
    int screenWidth, screenHeight;

    public FolderAdapter(Context _context, ArrayList<ImageItem> _imageList) {
        imageList = _imageList;
        context = _context;

        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);

        // Display metrics are read only once, so a later rotation does not update screenWidth for
        // this adapter instance.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, null);
        return new FolderHolder(view);
    }


    @Override
    public void onBindViewHolder(FolderHolder holder, int i) {

        try {

            imageLoader.displayImage("file:///" + imageList.get(i).getImagePath(), holder.img_bg);
            ViewGroup.LayoutParams layoutParams = holder.img_bg.getLayoutParams();
            // The side is computed with integer math on the screen width: for 1080 pixels, 540
            // minus 180 gives a 360-pixel side, about a third of the screen. The height below uses
            // the same value, so the thumbnail is square.
            layoutParams.width = screenWidth / 2 - screenWidth / 6;
            layoutParams.height = screenWidth / 2 - screenWidth / 6;

            // All steps share one try block, so an exception in any earlier step also skips
            // setting the title.
            holder.txt_datetime.setText(imageList.get(i).getTitle());

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

}

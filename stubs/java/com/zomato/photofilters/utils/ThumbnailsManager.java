// Stand-in for the photo filters library, which no reachable registry serves: only the members this app calls.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {

    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    // Each filtered item gets its own filtered copy of its (possibly shared) thumbnail; items without a filter keep theirs.
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : thumbs) {
            if (item.filter != null) {
                item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
            }
            processed.add(item);
        }
        return processed;
    }
}

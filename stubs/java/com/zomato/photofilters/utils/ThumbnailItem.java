// Stand-in for the photo filters library, which no reachable registry serves: only the members this app calls.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public Bitmap image;
    public Filter filter;
    public String filterName;
}

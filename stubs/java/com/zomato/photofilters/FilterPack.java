// Stand-in for the photo filters library, which no reachable registry serves: only the members this app calls.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        // These are six fixed colour-matrix filters; the library's pack holds its own, differently
        // named set.
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", new float[]{
                1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Contrast", new float[]{
                1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Warm", new float[]{
                1.2f, 0, 0, 0, 20, 0, 1.05f, 0, 0, 5, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Cool", new float[]{
                0.8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 5, 0, 0, 1.2f, 0, 20, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Grey", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}));
        filters.add(new Filter("Invert", new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
        return filters;
    }
}

// Stand-in for the photo filters library, which no reachable registry serves: only the members this app calls.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

// A named 4x5 colour matrix (rows R, G, B, A; columns R, G, B, A, offset) applied by the NativeImageProcessor JNI library.
public class Filter {

    private final String name;
    private final float[] colorMatrix;

    public Filter(String name, float[] colorMatrix) {
        this.name = name;
        this.colorMatrix = colorMatrix;
    }

    public String getName() {
        return name;
    }

    // Filters the mutable bitmap in place and returns it.
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        applyColorMatrix(pixels, colorMatrix);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static native void applyColorMatrix(int[] pixels, float[] colorMatrix);
}

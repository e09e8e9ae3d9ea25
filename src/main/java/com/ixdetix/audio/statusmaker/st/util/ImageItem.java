/*
 * A title paired with an image path, both set once in the constructor and read through getters.
 */
package com.ixdetix.audio.statusmaker.st.util;

public class ImageItem {

    private String title;
    private String imagePath;

    public ImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}

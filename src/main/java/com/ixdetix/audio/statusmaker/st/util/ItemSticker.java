package com.ixdetix.audio.statusmaker.st.util;

import android.graphics.Matrix;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A sticker with the matrix it had, for the editor's undo and redo.
 */
public class ItemSticker {

    private Sticker sticker;
    private Matrix matrix;

    public ItemSticker(Sticker sticker, Matrix matrix) {
        this.sticker = sticker;
        this.matrix = matrix;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}

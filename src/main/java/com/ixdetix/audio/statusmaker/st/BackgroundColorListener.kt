/*
 * Applies a color picked in the color picker dialog as the edit screen's background, in place of
 * any image shown there.
 */
package com.ixdetix.audio.statusmaker.st

import com.ixdetix.audio.statusmaker.st.colorpicker.ColorPickerDialog

internal class BackgroundColorListener(private val layout: BackgroundLayoutClickListener?) :
    ColorPickerDialog.OnColorSelectedListener {

    override fun onColorSelected(color: Int) {
        layout!!.activity!!.img_background.setBackgroundColor(color)
        // Clearing the bitmap lets the new background color show instead of an image set earlier.
        layout.activity.img_background.setImageBitmap(null)
    }
}

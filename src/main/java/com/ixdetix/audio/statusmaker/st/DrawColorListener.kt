/*
 * Passes a color chosen in the color picker to the activity's drawing view as its new paint color.
 */
package com.ixdetix.audio.statusmaker.st

import com.ixdetix.audio.statusmaker.st.colorpicker.ColorPickerDialog

internal class DrawColorListener(private val layout: DrawLayoutClickListener?) :
    ColorPickerDialog.OnColorSelectedListener {

    override fun onColorSelected(color: Int) {
        layout!!.activity!!.draw_view.setColor(color)
    }
}

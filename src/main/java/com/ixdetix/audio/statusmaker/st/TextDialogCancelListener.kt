/*
 * Dismisses the given dialog when tapped, without reading any of its input.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Dialog
import android.view.View

internal class TextDialogCancelListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}

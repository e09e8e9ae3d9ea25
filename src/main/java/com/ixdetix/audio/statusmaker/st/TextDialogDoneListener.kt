/*
 * Turns the text typed in the add-text dialog into a centered black Roboto sticker and adds it to
 * the shared sticker view. The new sticker becomes the activity's current text sticker, and then
 * the dialog closes.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.xiaopo.flying.sticker.TextSticker

internal class TextDialogDoneListener(
    private val layout: TextLayoutClickListener,
    private val editText: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {

        val text = editText.text.toString()
        // Only an empty string is rejected, so whitespace-only text such as two spaces still makes
        // a sticker. On rejection a toast shows and the dialog stays open.
        if (!text.equals("", ignoreCase = true)) {

            val sticker = TextSticker(layout.activity)
            sticker.setText(text)
            sticker.setTextColor(Color.parseColor("#000000"))
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            sticker.setTypeface(Typeface.createFromAsset(layout.activity!!.assets, "Roboto-Regular.ttf"))
            // resizeText runs after the text, typeface and alignment are set, so it sizes for the
            // final content.
            sticker.resizeText()

            // stickerView is reached through the activity class, not through this listener's
            // activity instance.
            EditActivityKotlin.stickerView.addSticker(sticker)
            layout.activity!!.current_textsticker = sticker
            dialog.dismiss()

        } else
            Toast.makeText(
                layout.activity,
                "Please enter text...",
                Toast.LENGTH_SHORT
            ).show()
    }
}

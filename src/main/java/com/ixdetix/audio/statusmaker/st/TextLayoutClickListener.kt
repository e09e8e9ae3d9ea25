/*
 * Dispatches taps on the text toolbar by view id. The add button opens an untitled dialog in the
 * TransparentBackground style, and its cancel and done controls get TextDialogCancelListener and
 * TextDialogDoneListener. The font, color and shadow buttons slide the main text toolbar down and
 * their option panel up. Each panel's close button reverses that swap, so every branch hides one
 * panel and shows another.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout

internal class TextLayoutClickListener(val activity: EditActivityKotlin?) : View.OnClickListener {

    override fun onClick(v: View) {

        if (v.id == R.id.img_add_text) {

            // The dialog needs a context, so a null activity makes the !! throw here.
            val dialog_add_text = Dialog(activity!!, R.style.TransparentBackground)
            // The window feature has to be requested before setContentView, or the framework
            // rejects it.
            dialog_add_text.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The layout must be set before the findViewById lookups below, which search only this
            // dialog's content.
            dialog_add_text.setContentView(R.layout.dialog_add_text)
            dialog_add_text.show()

            // These throw if the dialog layout gives these ids to other view types.
            val edit_text = dialog_add_text.findViewById<EditText>(R.id.edit_filename)
            val rl_cancel = dialog_add_text.findViewById<RelativeLayout>(R.id.rl_cancel)
            val rl_done = dialog_add_text.findViewById<RelativeLayout>(R.id.rl_done)
            rl_cancel.setOnClickListener(TextDialogCancelListener(dialog_add_text))
            // The done listener receives this listener rather than the activity, and reads the
            // activity through it when building the sticker.
            rl_done.setOnClickListener(TextDialogDoneListener(this, edit_text, dialog_add_text))

        } else if (v.id == R.id.img_text_font) {

            // load a font option panel.
            activity!!.lay_text.startAnimation(activity.slideDownAnim)
            // Each swap pairs slideDownAnim and GONE on the outgoing panel with slideUpAnim and
            // VISIBLE on the incoming one.
            activity.lay_text.visibility = View.GONE
            activity.lay_text_font.startAnimation(activity.slideUpAnim)
            activity.lay_text_font.visibility = View.VISIBLE

        } else if (v.id == R.id.img_text_color) {

            // load a color option panel.
            activity!!.lay_text.startAnimation(activity.slideDownAnim)
            activity.lay_text.visibility = View.GONE
            activity.lay_text_color.startAnimation(activity.slideUpAnim)
            activity.lay_text_color.visibility = View.VISIBLE

        } else if (v.id == R.id.img_text_shadow) {

            // load a shadow option panel.
            activity!!.lay_text.startAnimation(activity.slideDownAnim)
            activity.lay_text.visibility = View.GONE
            activity.lay_shadow.startAnimation(activity.slideUpAnim)
            activity.lay_shadow.visibility = View.VISIBLE

        } else if (v.id == R.id.img_close_font) {

            // Close buttons undo their panel's swap and return to the main text toolbar. No font,
            // color or shadow setting is changed here.
            activity!!.lay_text_font.startAnimation(activity.slideDownAnim)
            activity.lay_text_font.visibility = View.GONE
            activity.lay_text.startAnimation(activity.slideUpAnim)
            activity.lay_text.visibility = View.VISIBLE

        } else if (v.id == R.id.img_close_text_color) {

            activity!!.lay_text_color.startAnimation(activity.slideDownAnim)
            activity.lay_text_color.visibility = View.GONE
            activity.lay_text.startAnimation(activity.slideUpAnim)
            activity.lay_text.visibility = View.VISIBLE

        } else if (v.id == R.id.img_close_shadow) {

            activity!!.lay_shadow.startAnimation(activity.slideDownAnim)
            activity.lay_shadow.visibility = View.GONE
            activity.lay_text.startAnimation(activity.slideUpAnim)
            activity.lay_text.visibility = View.VISIBLE

        }
    }
}

/*
 * Handles taps on the edit screen's background tools: camera capture, gallery pick or a color
 * picker. Camera and gallery results come back to the activity through startActivityForResult with
 * the activity's request codes. A chosen color goes through BackgroundColorListener.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.view.View

import com.ixdetix.audio.statusmaker.st.colorpicker.ColorPickerDialog

internal class BackgroundLayoutClickListener(val activity: EditActivityKotlin?) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.img_camera) {
            // start Camera Action.
            activity!!.fileName = "" + System.currentTimeMillis() + ".jpg"
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                activity.getCacheImagePath(activity.fileName)
            )
            // The camera starts only if some app can handle image capture; otherwise the tap does
            // nothing.
            if (captureIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(captureIntent, activity.REQUEST_IMAGE_CAPTURE)
            }
        } else if (v.id == R.id.img_gallery) {
            // start Gallery Action.
            val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            activity!!.startActivityForResult(pickPhoto, activity.REQUEST_GALLERY_IMAGE)
        } else if (v.id == R.id.img_color) {
            // set background color.
            val colorPickerDialog =
                ColorPickerDialog(activity, Color.WHITE, BackgroundColorListener(this))
            colorPickerDialog.show()
            // The buttons are styled after show(), since an AlertDialog's buttons exist only once
            // it is shown.
            colorPickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE)
            colorPickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE)
        }
    }
}

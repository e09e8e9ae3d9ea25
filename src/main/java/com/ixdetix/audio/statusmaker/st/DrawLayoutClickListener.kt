/*
 * Dispatches taps on the drawing toolbar and its brush size and opacity panels by view id. Eraser,
 * undo and redo go straight to the drawing view. The width and opacity buttons swap the toolbar
 * for a panel that slides up. Each panel's close button resets its seek bar from the saved prev
 * value. Done copies the current value into prev and applies it to the drawing view, so the prev
 * fields hold the last confirmed setting.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.AlertDialog
import android.graphics.Color
import android.view.View

import com.ixdetix.audio.statusmaker.st.colorpicker.ColorPickerDialog

internal class DrawLayoutClickListener(val activity: EditActivityKotlin?) : View.OnClickListener {

    override fun onClick(v: View) {

        // Every branch dereferences activity with !!, so a null activity throws on any matching
        // tap.
        if (v.id == R.id.image_draw_eraser) {

            activity!!.draw_view.toggleEraser()

        } else if (v.id == R.id.image_draw_width) {

            // The toolbar slides down and hides, then the brush size panel slides up and shows.
            activity!!.lay_draw_tool.startAnimation(activity.slideDownAnim)
            activity.lay_draw_tool.visibility = View.GONE
            activity.lay_brush_size.startAnimation(activity.slideUpAnim)
            activity.lay_brush_size.visibility = View.VISIBLE

        } else if (v.id == R.id.image_draw_color) {

            val colorPickerDialog =
                ColorPickerDialog(activity, Color.WHITE, DrawColorListener(this))
            colorPickerDialog.show()
            colorPickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE)
            colorPickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE)

        } else if (v.id == R.id.image_draw_opacity) {

            // The opacity panel animates in only if it is hidden, so a repeat tap doesn't replay
            // the animation. The toolbar is slid down either way.
            if (activity!!.lay_brush_opacity.visibility == View.GONE) {
                activity.lay_brush_opacity.startAnimation(activity.slideUpAnim)
                activity.lay_brush_opacity.visibility = View.VISIBLE
            }
            activity.lay_draw_tool.startAnimation(activity.slideDownAnim)
            activity.lay_draw_tool.visibility = View.GONE

        } else if (v.id == R.id.image_draw_undo) {

            activity!!.draw_view.undo()

        } else if (v.id == R.id.image_draw_redo) {

            activity!!.draw_view.redo()

        } else if (v.id == R.id.img_close_size) {

            activity!!.lay_brush_size.startAnimation(activity.slideDownAnim)
            activity.lay_brush_size.visibility = View.GONE
            activity.lay_draw_tool.startAnimation(activity.slideUpAnim)
            activity.lay_draw_tool.visibility = View.VISIBLE
            // Close resets the seek bar to the last confirmed size. For example, a bar moved to 30
            // after a confirmed 10 goes back to 10. The drawing view is not touched here.
            activity.seekBar_width.progress = activity.prev_brush_size

        } else if (v.id == R.id.img_done_size) {

            activity!!.lay_brush_size.startAnimation(activity.slideDownAnim)
            activity.lay_brush_size.visibility = View.GONE
            activity.lay_draw_tool.startAnimation(activity.slideUpAnim)
            activity.lay_draw_tool.visibility = View.VISIBLE

            // Done makes the current size the value that close will later reset to, and then
            // applies it to the stroke.
            activity.prev_brush_size = activity.brush_size
            activity.draw_view.setStrokeWidth(activity.brush_size)

        } else if (v.id == R.id.img_close_opacity) {

            activity!!.lay_brush_opacity.startAnimation(activity.slideDownAnim)
            activity.lay_brush_opacity.visibility = View.GONE
            activity.lay_draw_tool.startAnimation(activity.slideUpAnim)
            activity.lay_draw_tool.visibility = View.VISIBLE
            // Close resets the opacity seek bar to the last confirmed opacity without changing the
            // drawing view.
            activity.seekBar_opacity.progress = activity.prev_brush_opacity

        } else if (v.id == R.id.img_done_opacity) {

            activity!!.lay_brush_opacity.startAnimation(activity.slideDownAnim)
            activity.lay_brush_opacity.visibility = View.GONE
            activity.lay_draw_tool.startAnimation(activity.slideUpAnim)
            activity.lay_draw_tool.visibility = View.VISIBLE

            // Done records the current opacity as confirmed, and then applies it as the drawing
            // view's alpha.
            activity.prev_brush_opacity = activity.brush_opacity
            activity.draw_view.setAlpha(activity.brush_opacity)
        }
    }
}

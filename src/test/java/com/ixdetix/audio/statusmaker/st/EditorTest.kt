/*
 * Robolectric tests of the editor's tools. Each test drives the real screens through views, touch
 * events and started activities, then judges the result by pixels of a bitmap of rel_main. Photos
 * acts as a gallery app's content provider, and crop runs the real uCrop screen on whatever the
 * editor sends it, so background photos go through picking, cropping and display. The drawing
 * tests check a stroke by the colour at its middle. The undo test checks that strokes and stickers
 * come off and go back in one shared order, with a moved sticker returning to its moved place.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.view.GestureCropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /** The gallery app's side: serves files of its context's files dir by name, with their display names. */
    class Photos : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gives one row whose display name is the Uri's last path segment, whatever
         * columns were asked for.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Every Uri is reported as a PNG.
         */
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * A colour far from white, black and blue, so that the two photo backgrounds can be told
     * apart.
     */
    private val orange = Color.rgb(255, 128, 0)

    /**
     * Runs everything queued on the main looper, so posted UI work is done before pixels are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun editor(): EditActivityKotlin {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Both sticker lists are static on the editor's companion and are cleared so that each
        // test starts without stickers from another.
        EditActivityKotlin.stickerViewList.clear()
        EditActivityKotlin.undoStickerViewList.clear()
        return openFromHome(R.id.btn_create, EditActivityKotlin::class.java)
    }

    /**
     * Bottom bar children by index, as the tests use them: 0 background, 2 text, 3 draw, 4 emoji,
     * 5 stickers and 6 filter.
     */
    private fun EditActivityKotlin.tab(i: Int) = bottomBar.getChildAt(i).performClick().also { idle() }

    private fun EditActivityKotlin.shot() = loadBitmapFromView(rel_main)!!

    private fun EditActivityKotlin.pixel(x: Float, y: Float) = shot().getPixel(x.toInt(), y.toInt())

    /**
     * A sticker's own centre, mapped through its matrix into rel_main's coordinates.
     */
    private fun centre(s: Sticker) = floatArrayOf(s.width / 2f, s.height / 2f).also { s.matrix.mapPoints(it) }

    private fun EditActivityKotlin.centreOf(s: Sticker) = centre(s).let { pixel(it[0], it[1]) }

    /**
     * True when any pixel matches the colour exactly.
     */
    private fun Bitmap.has(colour: Int) = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.contains(colour)

    /**
     * Two colours count as near when red, green and blue each differ by less than 16; alpha is not
     * compared. For example, 0xFF8000 and 0xF08A05 are near.
     */
    private fun near(a: Int, b: Int) = listOf(16, 8, 0).all { Math.abs((a shr it and 255) - (b shr it and 255)) < 16 }

    /** A finger going down at the first point, through the middle ones and up at the last. */
    private fun touch(v: View, vararg xy: Float) {
        val t = SystemClock.uptimeMillis()
        // xy holds x,y pairs, so n is the number of points; two points give a down and an up, and
        // three add one move between them.
        val n = xy.size / 2
        for (i in 0 until n) {
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == n - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // Events are 20 ms apart and all share the down time t.
            val e = MotionEvent.obtain(t, t + i * 20, action, xy[2 * i], xy[2 * i + 1], 0)
            v.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /**
     * A down and an up at the same point, at fraction fx across the view and half way down; on a
     * seek bar this sets the progress near that fraction.
     */
    private fun tap(v: View, fx: Float) = touch(v, v.width * fx, v.height / 2f, v.width * fx, v.height / 2f)

    /**
     * Lands 5 px inside the row's top-left corner and is sent to the list itself, so its item
     * touch listeners see it.
     */
    private fun tapRow(list: RecyclerView, i: Int) = list.getChildAt(i).let { touch(list, it.x + 5, it.y + 5, it.x + 5, it.y + 5) }

    /**
     * A horizontal stroke across rel_main at height y, starting and ending 10 px in from each
     * side.
     */
    private fun EditActivityKotlin.stroke(y: Float) = rel_main.let { touch(it, 10f, y, it.width / 2f, y, it.width - 10f, y) }

    /**
     * The pixel in the middle of a stroke drawn at height y.
     */
    private fun EditActivityKotlin.stroked(y: Float) = pixel(rel_main.width / 2f, y)

    private fun EditActivityKotlin.middle() = stroked(rel_main.height / 2f)

    /** Picks the last swatch of the open colour picker, confirms it and gives its colour. */
    private fun pickColour(): Int {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Flattens the view tree depth-first, with each parent before its children.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // The swatches are the only clickable views in the picker's content, so the last clickable
        // view is the last swatch.
        val swatch = all(dialog.findViewById(android.R.id.custom)).last { it.hasOnClickListeners() }
        swatch.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The swatch's fill colour is the colour the picker should have applied.
        return (swatch.background as GradientDrawable).color!!.defaultColor
    }

    /**
     * A 160x120 bitmap in a single colour, so the middle of any crop of it has that colour.
     */
    private fun photo(colour: Int) = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }

    /** Runs the crop screen the editor started on the source, confirms the crop and hands its result back. */
    private fun crop(editor: EditActivityKotlin, source: Uri) {
        // The editor is expected to start uCrop with the picked Uri as its input.
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, started.intent.component!!.className)
        assertEquals(source, started.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI))
        val crop = Robolectric.buildActivity(UCropActivity::class.java, started.intent).setup().get()
        val image = crop.findViewById<GestureCropImageView>(com.yalantis.ucrop.R.id.image_view_crop)
        // uCrop loads the picture in the background, so the crop menu works only once the bitmap
        // is there.
        waitUntil("the picture to crop") { image.viewBitmap != null }
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        waitUntil("the crop") { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        // The crop screen's result is passed back as the editor's activity result.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
    }

    /**
     * Opens the background tab, serves a one-colour photo through Photos, answers the editor's
     * ACTION_PICK with its Uri and runs the crop.
     */
    private fun fromGallery(a: EditActivityKotlin, colour: Int) {
        a.tab(0)
        // Registers Photos under the authority photos, so the content Uri below resolves to it.
        Robolectric.setupContentProvider(Photos::class.java, "photos")
        File(a.filesDir, "beach.png").outputStream().use { photo(colour).compress(Bitmap.CompressFormat.PNG, 100, it) }
        a.img_gallery.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://photos/beach.png")
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        crop(a, uri)
        // After the crop, the middle of rel_main should show the photo's colour.
        waitUntil("the photo as background") { near(a.middle(), colour) }
    }

    @Test
    fun backgroundColourComesFromThePicker() {
        val a = editor()
        a.tab(0)
        assertEquals(View.VISIBLE, a.lay_background.visibility)
        a.img_color.performClick()
        val colour = pickColour()
        // The last swatch must not be white, or the check below could pass without any change.
        assertNotEquals(Color.WHITE, colour)
        assertEquals(colour, a.middle())
    }

    @Test
    fun galleryPhotoAndCameraCaptureAreCroppedAndShown() {
        val a = editor()
        fromGallery(a, orange)

        // A camera app is registered for ACTION_IMAGE_CAPTURE so that the intent resolves.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Capture" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        a.img_camera.performClick()
        val capture = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The editor names where the capture should go, and the test writes a blue JPEG there as a
        // camera would.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        a.contentResolver.openOutputStream(output)!!.use { photo(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // A null result, as a camera that writes to EXTRA_OUTPUT may return, so the editor has to
        // crop from the Uri it chose itself.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null)
        crop(a, output)
        waitUntil("the capture as background") { near(a.middle(), Color.BLUE) }
    }

    @Test
    fun filterListNeedsAPhotoAndFiltersIt() {
        val a = editor()
        // Opening filters before any photo is set must give a toast and keep the filter panel
        // hidden.
        a.tab(6)
        assertEquals("Please select image for background", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.lay_image_filter.visibility)

        fromGallery(a, orange)
        // Waits until the editor holds originalImage before opening filters again.
        waitUntil("the photo to filter") { a.originalImage != null }
        a.tab(6)
        // More than one row means thumbnails besides Normal have arrived, so row 1 is a real
        // filter.
        waitUntil("the thumbnails") { a.recycler_view_filter.childCount > 1 }
        val unfiltered = a.middle()
        tapRow(a.recycler_view_filter, 1)
        // The filter must move the middle colour beyond the near tolerance.
        assertFalse(near(unfiltered, a.middle()))
    }

    @Test
    fun textStickerIsAddedOnlyWithTextAndTakesFontColourAndShadow() {
        val a = editor()
        a.tab(2)
        // With no text yet, the shadow sliders move without effect.
        a.img_text_shadow.performClick()
        idle()
        tap(a.seek_x, 0.3f)
        a.img_close_shadow.performClick()
        a.img_add_text.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Done with an empty field must be refused with a toast; the dialog stays open and no
        // sticker is added.
        dialog.findViewById<View>(R.id.rl_done).performClick()
        assertEquals("Please enter text...", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(EditActivityKotlin.stickerViewList.isEmpty())

        var before = a.shot()
        dialog.findViewById<EditText>(R.id.edit_filename).setText("Hello")
        dialog.findViewById<View>(R.id.rl_done).performClick()
        assertFalse(dialog.isShowing)
        // Each call asserts that the picture has changed since the previous snapshot and makes the
        // new snapshot the reference.
        fun changed(): Bitmap = a.shot().also { assertFalse(it.sameAs(before)); before = it }
        // The new text sticker is drawn in black at first.
        assertTrue(changed().has(Color.BLACK))

        a.img_text_font.performClick()
        idle()
        // Choosing a font row must redraw the text.
        tapRow(a.recycler_view_font, 0)
        changed()
        a.img_close_font.performClick()

        a.img_text_color.performClick()
        idle()
        tapRow(a.recycler_view_text_color, 5)
        // colorList holds colour strings, and the text must show row 5's colour exactly somewhere.
        assertTrue(changed().has(Color.parseColor(a.colorList!![5])))
        a.img_close_text_color.performClick()
        // A tap on the text keeps its colour.
        centre(EditActivityKotlin.stickerViewList.last().sticker).let { touch(a.rel_main, it[0], it[1], it[0], it[1]) }
        assertTrue(a.shot().has(Color.parseColor(a.colorList!![5])))

        a.img_text_shadow.performClick()
        idle()
        // Once there is text, moving the shadow offset and then its colour must each redraw the
        // picture.
        tap(a.seek_x, 0.7f)
        changed()
        tap(a.seek_color, 0.4f)
        changed()
    }

    @Test
    fun drawEraseSizeOpacityColourUndoRedo() {
        val a = editor()
        a.tab(3)
        assertEquals(View.VISIBLE, a.lay_draw_tool.visibility)
        // The first stroke, at height 20, uses the default black brush.
        a.stroke(20f)
        assertEquals(Color.BLACK, a.stroked(20f))
        a.image_draw_eraser.performClick()
        a.stroke(20f)
        // The eraser clears the black stroke, so the white behind the drawing shows.
        assertEquals(Color.WHITE, a.stroked(20f))
        // The eraser is a toggle, so a second click turns it off.
        a.image_draw_eraser.performClick()
        // Undo removes the eraser stroke and brings the black back; redo erases it again.
        a.image_draw_undo.performClick()
        assertEquals(Color.BLACK, a.stroked(20f))
        a.image_draw_redo.performClick()
        assertEquals(Color.WHITE, a.stroked(20f))

        a.image_draw_color.performClick()
        val colour = pickColour()
        a.stroke(60f)
        // A stroke in the picked colour shows that colour at its middle.
        assertEquals(colour, a.stroked(60f))

        a.image_draw_width.performClick()
        idle()
        assertEquals(View.VISIBLE, a.lay_brush_size.visibility)
        // With the width slider at 40%, a stroke at height 120 must be wider than 24 px and
        // narrower than 96 px: coloured at 132 but still white at 72.
        tap(a.seekBar_width, 0.4f)
        a.img_done_size.performClick()
        assertEquals(View.VISIBLE, a.lay_draw_tool.visibility)
        a.stroke(120f)
        assertEquals(Color.WHITE, a.stroked(72f))
        assertEquals(colour, a.stroked(132f))

        a.image_draw_opacity.performClick()
        idle()
        tap(a.seekBar_opacity, 0.5f)
        a.img_done_opacity.performClick()
        // Done keeps the slider's value, which should be about half, so between 30 and 70.
        val confirmed = a.seekBar_opacity.progress
        assertTrue(confirmed in 30..70)
        a.stroke(180f)
        // The expected channel of a stroke at confirmed percent opacity over white; for example, a
        // channel of 0 at 50% gives 255 - 255*50/100 = 128.
        fun over(c: Int) = 255 - (255 - c) * confirmed / 100
        assertTrue(near(a.stroked(180f), Color.rgb(over(Color.red(colour)), over(Color.green(colour)), over(Color.blue(colour)))))
        a.image_draw_opacity.performClick()
        idle()
        tap(a.seekBar_opacity, 0.1f)
        // Close must put the slider back to the confirmed value, dropping the 10% tap.
        a.img_close_opacity.performClick()
        assertEquals(confirmed, a.seekBar_opacity.progress)
    }

    @Test
    fun emojiAndStickerRowsAddStickers() {
        val a = editor()
        // Row 1 of the emoji list and row 1 of the sticker list each add one DrawableSticker, two
        // in all.
        for ((item, list) in listOf(4 to a.recycler_view_emoji, 5 to a.recycler_view_sticker)) {
            a.tab(item)
            val before = a.shot()
            tapRow(list, 1)
            val added = EditActivityKotlin.stickerViewList.last().sticker
            assertTrue(added is DrawableSticker)
            assertFalse(a.shot().sameAs(before))
        }
        assertEquals(2, EditActivityKotlin.stickerViewList.size)
        // Closing the editor lets its stickers go, an undone one too.
        a.image_draw_undo.performClick()
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a)
        assertTrue(EditActivityKotlin.stickerViewList.isEmpty())
        assertTrue(EditActivityKotlin.undoStickerViewList.isEmpty())
    }

    @Test
    fun undoAndRedoWalkStrokesAndStickersInOrder() {
        val a = editor()
        val stickers = EditActivityKotlin.stickerViewList
        // Adds emoji row i and returns the sticker the editor appended.
        fun addEmoji(i: Int): Sticker {
            a.tab(4)
            tapRow(a.recycler_view_emoji, i)
            return stickers.last().sticker
        }
        a.stroke(20f)
        val first = addEmoji(0)
        val c = a.rel_main.width / 2f
        // A drag that starts at rel_main's centre; the first emoji's matrix after the drag is kept
        // to check later that redo restores it.
        touch(a.rel_main, c, a.rel_main.height / 2f, c + 30, a.rel_main.height / 2f + 40, c + 60, a.rel_main.height / 2f + 80)
        val moved = Matrix(first.matrix)
        val firstColour = a.centreOf(first)
        a.stroke(40f)
        val second = addEmoji(1)
        val secondColour = a.centreOf(second)
        assertNotEquals(Color.WHITE, firstColour)
        assertNotEquals(firstColour, secondColour)
        a.tab(3)

        // By this point history reads: stroke at 20, first emoji, stroke at 40, second emoji. The
        // first undo therefore removes the second emoji and parks it in undoStickerViewList.
        a.image_draw_undo.performClick()
        assertEquals(listOf(first), stickers.map { it.sticker })
        assertEquals(listOf(second), EditActivityKotlin.undoStickerViewList.map { it.sticker })
        assertNotEquals(secondColour, a.centreOf(second))
        a.image_draw_undo.performClick()
        // The second undo removes only the stroke at 40.
        assertEquals(Color.WHITE, a.stroked(40f))
        assertEquals(Color.BLACK, a.stroked(20f))
        a.image_draw_undo.performClick()
        assertTrue(stickers.isEmpty())
        // With the first emoji gone, its centre shows the white background.
        assertEquals(Color.WHITE, a.centreOf(first))

        a.image_draw_redo.performClick()
        assertEquals(listOf(first), stickers.map { it.sticker })
        // Redo brings the first emoji back with the matrix it had after the drag.
        assertEquals(moved, first.matrix)
        assertEquals(firstColour, a.centreOf(first))
        a.image_draw_redo.performClick()
        assertEquals(Color.BLACK, a.stroked(40f))

        // A new stroke empties the redo list, so the second emoji's marker is dropped and the
        // undone list is cleared; the redo that follows does nothing.
        a.stroke(60f)
        a.image_draw_redo.performClick()
        assertEquals(listOf(first), stickers.map { it.sticker })
        assertTrue(EditActivityKotlin.undoStickerViewList.isEmpty())
    }
}

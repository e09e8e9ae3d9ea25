/*
 * Robolectric tests of saving a status video from the editor. The first test walks the whole path:
 * it picks an audio file, trims it in MP3CutterActivity and saves the editor's picture as a PNG.
 * It then turns both into an MP4, which it checks through runTool with ffprobe and ffmpeg. The
 * second test checks that Done refuses to go on without audio, and that choosing No draws the
 * picture on the UI thread and unlocks the stickers. Every test starts a fresh editor from the
 * home screen with the sticker list emptied.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.xiaopo.flying.sticker.DrawableSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AudioSaveTest {

    /**
     * A getter, so the storage directory is read at each use rather than once at construction.
     */
    private val root get() = Environment.getExternalStorageDirectory()
    private lateinit var editor: EditActivityKotlin

    @Before
    fun open() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // stickerViewList is static on the editor's companion, so without this it would carry
        // stickers over from an earlier test.
        EditActivityKotlin.stickerViewList.clear()
        editor = openFromHome(R.id.btn_create, EditActivityKotlin::class.java)
    }

    private fun tapDone(): AlertDialog {
        // The previous dialog is remembered so that the wait ends only when a new dialog is
        // showing, not on one left over from before.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        editor.findViewById<View>(R.id.img_done).performClick()
        waitUntil("the Save dialog") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it != before && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun pickedAudioIsTrimmedAndSavedWithThePictureAsTheVideo() {
        val tone = makeTone(File(root, "Music/tone.mp3"), 5)
        // The shadow retriever answers from registered metadata, so the 5000 ms length the trimmer
        // uses as its bars' maximum is registered here.
        ShadowMediaMetadataRetriever.addMetadata(tone.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        editor.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(1).performClick()
        val chooser = shadowOf(editor).nextStartedActivityForResult.intent
        // The editor starts a chooser whose wrapped intent is the ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(tone)))
        val trimIntent = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(MP3CutterActivity::class.java.name, trimIntent.component!!.className)
        val trimmer = Robolectric.buildActivity(MP3CutterActivity::class.java, trimIntent).setup().get()
        val seekStart = trimmer.findViewById<SeekBar>(R.id.seek_start)
        val seekEnd = trimmer.findViewById<SeekBar>(R.id.seek_end)
        val save = trimmer.findViewById<View>(R.id.btn_save)
        // Equal positions of 2000 and 2000 must be refused: a toast, the screen still open and no
        // trim_ file in the cache.
        seekStart.progress = 2000
        seekEnd.progress = 2000
        save.performClick()
        assertEquals("End must be after start", ShadowToast.getTextOfLatestToast())
        assertFalse(trimmer.isFinishing)
        assertTrue(trimmer.cacheDir.list()!!.none { it.startsWith("trim_") })

        // A span from 1000 to 3500 ms should give a clip of about 2.5 s, checked with a 0.15 s
        // tolerance and by the clip being smaller than the source.
        seekStart.progress = 1000
        seekEnd.progress = 3500
        save.performClick()
        waitUntil("the trim") { trimmer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).resultCode)
        val out = File(shadowOf(trimmer).resultIntent.getStringExtra("outPath")!!)
        assertEquals(2.5, durationOf(out), 0.15)
        assertTrue(out.length() < tone.length())
        // Passing the trim result to the editor should set finalAudioPath and add exactly one
        // DrawableSticker.
        shadowOf(editor).receiveResult(trimIntent, Activity.RESULT_OK, shadowOf(trimmer).resultIntent)
        assertEquals(out.path, editor.finalAudioPath)
        assertTrue(EditActivityKotlin.stickerViewList.single().sticker is DrawableSticker)

        val images = File(root, editor.getString(R.string.image_folder))
        val dialog = tapDone()
        // The stickers must be locked while the Save dialog is up, and exactly one PNG must be
        // written to the image folder.
        assertTrue(EditActivityKotlin.stickerView.isLocked)
        val png = images.listFiles()!!.single()
        val picture = png.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }!!
        // The saved PNG's centre is checked against a fixed opaque colour, and the video frame is
        // later compared with the same channel values.
        assertEquals(0xFF8E24AA.toInt(), picture.getPixel(picture.width / 2, picture.height / 2))

        shadowOf(editor).clearNextStartedActivities()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Encoding can be slow, so this wait is given 120.
        waitUntil("the video", 120) { editor.isFinishing }
        val started = shadowOf(editor).nextStartedActivity
        assertEquals(FinalActivity::class.java.name, started.component!!.className)
        val video = File(started.getStringExtra("path")!!)
        // The video must be an .mp4 in the folder named after the app, and the FinalActivity
        // intent must carry its path.
        assertEquals(File(root, editor.getString(R.string.app_name)), video.parentFile)
        assertTrue(video.name.endsWith(".mp4"))
        val streams = runTool("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", video.path)
        // Exactly one video stream at the PNG's size, followed by one audio stream, in that order.
        assertEquals("video,${picture.width},${picture.height}\naudio", streams)
        val frame = File(root, "frame.png")
        runTool("ffmpeg", "-nostdin", "-y", "-i", video.path, "-frames:v", "1", frame.path)
        val centre = frame.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.let { it.getPixel(it.width / 2, it.height / 2) }
        // Lossy encoding shifts colours, so each channel only needs to be within 11 of the
        // expected value.
        assertTrue(Integer.toHexString(centre), listOf(16 to 0x8E, 8 to 0x24, 0 to 0xAA).all { (s, c) -> Math.abs((centre shr s and 255) - c) < 12 })
    }

    @Test
    fun doneWithoutAudioIsRefusedAndNoUnlocksTheStickers() {
        editor.findViewById<View>(R.id.img_done).performClick()
        assertEquals("Please select audio", ShadowToast.getTextOfLatestToast())

        // A path to a file that does not exist is enough here, since only the dialog and its No
        // button are exercised.
        editor.finalAudioPath = File(root, "Music/none.m4a").path
        val drawnOn = Collections.synchronizedSet(mutableSetOf<Thread>())
        // This view records the thread of every draw call, to show which threads render the
        // picture.
        editor.rel_main.addView(object : View(editor) {
            override fun draw(canvas: Canvas) = super.draw(canvas).also { drawnOn += Thread.currentThread() }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        shadowOf(Looper.getMainLooper()).idle()
        // Draws from the first layout are forgotten, so only those made while saving count.
        drawnOn.clear()
        tapDone().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The picture is drawn on the UI thread alone.
        assertEquals(setOf(Looper.getMainLooper().thread), drawnOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(EditActivityKotlin.stickerView.isLocked)
    }
}

/*
 * Robolectric tests that drive the folder list and the video player through their real views, with
 * test videos made by ffmpeg in the app-name folder on shadowed external storage. The videos
 * helper wipes that folder and refills it, so each test starts from only the files it asks for.
 * Screens are reached as a user would: the folder through openFromHome, and the player either by
 * an Intent with a "path" extra or by tap, which touches a row and returns the Intent the folder
 * started. HomeActivity.IsFromFolder is static state shared across tests, so each test sets it to
 * false before it opens the player and checks it after a folder tap.
 */
package com.ixdetix.audio.statusmaker.st

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PlayerFolderTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The app's folder, emptied, holding a small MP4 named by each millisecond time given. */
    private fun videos(vararg millis: Long): List<File> {
        // Set before any file work, so that code asking Environment for the storage state sees it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
        // Emptying first keeps files from an earlier test out of the list, and videos() with no
        // times leaves the folder empty.
        dir.deleteRecursively()
        dir.mkdirs()
        val files = millis.map { File(dir, "$it.mp4") }
        // runTool asserts a zero exit, so a missing or failing ffmpeg fails the test here. Only
        // the first file is encoded, as a 2 s, 64x64 clip with a tone.
        if (files.isNotEmpty()) runTool("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=2",
            "-f", "lavfi", "-i", "sine=d=2", "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", files[0].path)
        // The copies match the first file byte for byte and differ only in name, so the list order
        // can rest on names and modification times alone.
        files.drop(1).forEach { files[0].copyTo(it) }
        return files
    }

    private fun rows(folder: FolderActivity): RecyclerView {
        // Runs work posted to the main thread, such as binding the list, before rows are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        return folder.findViewById(R.id.folderRecyclerView)
    }

    /** A finger's tap on a row of the folder's list; gives what the folder starts. */
    private fun tap(folder: FolderActivity, row: Int): Intent? {
        // Gives null, and so fails at the !!, when that row has not been laid out.
        val view = rows(folder).findViewHolderForAdapterPosition(row)!!.itemView
        // The touch goes to the decor view, so the point is in window coordinates: a row at
        // (0,100) that is 480 wide and 80 high is tapped at (240,140).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events share the down time t, and the up lands 50 ms later. This goes through
            // the view tree's touch handling rather than performClick.
            folder.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the started Intent off the queue, giving null when the tap started nothing.
        return shadowOf(folder).nextStartedActivity
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private fun shown(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun playerPlaysSharesGoesHomeAndDeletesWhenOpenedFromTheFolder() {
        val video = videos(System.currentTimeMillis())[0]
        // Opened directly, not from the folder, so the player hides delete and shows the folder
        // button.
        HomeActivity.IsFromFolder = false
        val open = Intent(app, FinalActivity::class.java).putExtra("path", video.path)
        val screen = Robolectric.buildActivity(FinalActivity::class.java, open).setup()
        val player = screen.get()
        val videoView = player.findViewById<VideoView>(R.id.videoView)
        val button = player.findViewById<View>(R.id.btnPlayVideo)
        assertEquals(video.path, shadowOf(videoView).videoPath)
        assertFalse(shown(player, R.id.ad_layout))
        assertFalse(shown(player, R.id.lay_delete))

        // With a 2000 ms duration, onPrepared fills the end time as "00:02".
        shadowOf(videoView).setDuration(2000)
        shadowOf(videoView).onPreparedListener.onPrepared(null)
        assertEquals("00:02", player.findViewById<TextView>(R.id.tv_endtime).text.toString())
        button.performClick()
        assertTrue(videoView.isPlaying)
        // createdFromResId tells which drawable resource the button's background came from, which
        // shows the play/pause toggle.
        assertEquals(R.drawable.ic_pause, shadowOf(button.background).createdFromResId)
        button.performClick()
        assertFalse(videoView.isPlaying)
        assertEquals(R.drawable.ic_play_arrow, shadowOf(button.background).createdFromResId)

        // Sent to the background at 1.2 s of playback: the system releases the view's player with
        // its surface and prepares it again on return. One tap on play resumes from 1.2 s.
        button.performClick()
        videoView.seekTo(1200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The lifecycle order is the one a trip to the background takes: pause, stop, then restart
        // and resume.
        screen.pause().stop()
        videoView.stopPlayback()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        screen.restart().resume()
        shadowOf(videoView).onPreparedListener.onPrepared(null)
        button.performClick()
        assertTrue(videoView.isPlaying)
        assertEquals(1200, videoView.currentPosition)

        player.findViewById<View>(R.id.lay_share).performClick()
        val chooser = shadowOf(player).nextStartedActivity
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the file Uri as
        // EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(video), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        player.findViewById<View>(R.id.lay_home).performClick()
        assertTrue(player.isFinishing)
        // A fresh player is built because the first one has finished after Home.
        val again = Robolectric.buildActivity(FinalActivity::class.java, open).setup().get()
        again.findViewById<View>(R.id.lay_folder).performClick()
        assertEquals(FolderActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)

        val folder = openFromHome(R.id.btn_folder, FolderActivity::class.java)
        val fromFolder = Robolectric.buildActivity(FinalActivity::class.java, tap(folder, 0)).setup().get()
        assertTrue(shown(fromFolder, R.id.lay_delete))
        assertFalse(shown(fromFolder, R.id.lay_folder))
        fromFolder.findViewById<View>(R.id.lay_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the deletion and finish run before the file is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(video.exists())
        assertTrue(fromFolder.isFinishing)
    }

    @Test
    fun folderShowsEmptyViewOrListsVideosNewestFirstAndATapOpensThatVideo() {
        videos()
        val empty = openFromHome(R.id.btn_folder, FolderActivity::class.java)
        assertTrue(shown(empty, R.id.txt_emptyview))
        assertFalse(shown(empty, R.id.folderRecyclerView))
        assertFalse(shown(empty, R.id.ad_layout))

        val day = 86_400_000L
        val names = listOf(1_700_000_000_000L, 1_700_000_000_000L + day, 1_700_000_000_000L + 2 * day)
        val files = videos(*names.toLongArray())
        val now = System.currentTimeMillis()
        // The names run from oldest to newest by day, but the modification times make file 0 the
        // newest, then file 2, then file 1. The expected rows 0, 2, 1 therefore show the list
        // sorted by modification time, while each row's text is the date from the file's name.
        listOf(now - 1000, now - 3000, now - 2000).forEachIndexed { i, t -> files[i].setLastModified(t) }

        val folder = openFromHome(R.id.btn_folder, FolderActivity::class.java)
        assertTrue(shown(folder, R.id.folderRecyclerView))
        assertFalse(shown(folder, R.id.txt_emptyview))
        val list = rows(folder)
        // The assertion holds only while this pattern, with the default locale and time zone,
        // matches what the rows display.
        val format = SimpleDateFormat("MMM dd, hh:mm aaa")
        assertEquals(listOf(0, 2, 1).map { format.format(Date(names[it])) }, (0 until 3).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_datetime).text.toString()
        })

        HomeActivity.IsFromFolder = false
        // Row 1 is files[2] under the 0, 2, 1 order.
        val started = tap(folder, 1)!!
        assertEquals(FinalActivity::class.java.name, started.component!!.className)
        assertEquals(files[2].path, started.getStringExtra("path"))
        assertTrue(HomeActivity.IsFromFolder)
        // Back from the player, the list is bound again and a tap still opens the player once.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(folder); callActivityOnResume(folder) }
        assertEquals(files[0].path, tap(folder, 0)!!.getStringExtra("path"))
        // A second started activity here would mean one tap opened the player twice after
        // rebinding.
        assertNull(shadowOf(folder).nextStartedActivity)

        folder.findViewById<View>(R.id.img_back).performClick()
        assertTrue(folder.isFinishing)
    }

    @Test
    fun formatTimeUnitGivesWholeMinutesAndSeconds() {
        assertEquals("00:00", FinalActivity.formatTimeUnit(0))
        // 125 000 ms is 2 min 5 s.
        assertEquals("02:05", FinalActivity.formatTimeUnit(125_000))
        // 3 725 000 ms is 62 min 5 s, so minutes are not folded into hours.
        assertEquals("62:05", FinalActivity.formatTimeUnit(3_725_000))
    }
}

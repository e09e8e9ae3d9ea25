package com.ixdetix.audio.statusmaker.st

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the launcher as the app does, taps one of its buttons and starts the screen it opens. */
fun <T : Activity> openFromHome(buttonId: Int, screen: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
    home.findViewById<View>(buttonId).performClick()
    return Robolectric.buildActivity(screen, shadowOf(home).nextStartedActivity).setup().get()
}

/** Runs the main looper until the condition holds, while background work (ffmpeg, loaders) goes on. */
fun waitUntil(what: String, seconds: Int = 60, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** Runs Debian's ffmpeg or ffprobe (the test's own tool, not the app's) and gives its output. */
fun runTool(vararg command: String): String {
    val process = ProcessBuilder(*command).redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    assertTrue(output, process.waitFor() == 0)
    return output.trim()
}

/** A few seconds of tone, the audio a user would pick. */
fun makeTone(file: File, seconds: Int): File {
    file.parentFile!!.mkdirs()
    runTool("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", file.path)
    return file
}

/** The length of a media file in seconds, as ffprobe reads it. */
fun durationOf(file: File): Double =
    runTool("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).toDouble()

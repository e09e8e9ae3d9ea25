/*
 * Starts the app from its manifest and checks the Application class, what its onCreate set up,
 * that the launcher is HomeActivity and that two of its buttons start their screens.
 */
package com.ixdetix.audio.statusmaker.st

import android.content.Intent
import android.view.View
import com.appizona.yehiahd.fastsave.FastSave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsFromItsManifestAndHomeButtonsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is FireBaseInitializeApp)
        // onCreate split the native codes and set up FastSave.
        assertEquals("placeholder", eu_consent_Helper.firebase_key)
        assertEquals("placeholder", eu_consent_Helper.fb_interstitial_id)
        // The default passed is true, so false can only come from a value saved during onCreate.
        // In this FastSave, getInstance gives null until init has run.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true))

        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher is read from the manifest rather than assumed.
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()

        home.findViewById<View>(R.id.btn_create).performClick()
        assertEquals(EditActivityKotlin::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.btn_folder).performClick()
        assertEquals(FolderActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}

/*
 * Tests the update prompt with StartApplication and its Koin graph running. The config repository
 * comes from Koin's GlobalContext, and the newer version is supplied as a Firebase Remote Config
 * default, so no fetch is needed. Each refresh is followed by idling the main looper, and the
 * activities it started are then read from the application's shadow.
 */
package com.tornetec.android.totoro.homepage

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.homepage.activity.CheckVersionActivity
import com.tornetec.android.totoro.test.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app-update prompt from the program's start: once the online config names a newer current
 * version than the app's (16.11.0), the check version screen opens proposing the update; asked
 * not to be reminded, it closes and keeps the version, so the next config refresh opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class CheckVersionJobsTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    /**
     * Idles the main looper after the refresh, so work the refresh posts, such as starting the
     * prompt, has run before the test checks what was started.
     */
    private fun refreshed(config: IApplicationConfigRepository) = config.refreshConfig().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewerVersionProposesTheUpdateUntilTheUserAsksNotToBeReminded() {
        val config = GlobalContext.get().get<IApplicationConfigRepository>()
        // 16.12.0 is one minor version above the app's 16.11.0.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("current_version" to "16.12.0"))
        // setDefaultsAsync returns a task; the test waits for it to complete and checks that it
        // succeeded, so a failed default does not show up as a missing prompt.
        await({ "the remote config defaults" }) { defaults.isComplete }
        assertTrue(defaults.isSuccessful)

        refreshed(config)
        // nextStartedActivity also removes the intent from the queue, so the final check sees only
        // starts after this point.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(CheckVersionActivity::class.java, opened).setup().get()
        assertEquals(app.getString(R.string.check_version_propose_update), activity.findViewById<TextView>(R.id.dialog_content_text).text.toString())
        // The no-remind action keeps this version, so the next refresh opens nothing.
        activity.findViewById<View>(R.id.dialog_no_remind_action).performClick()
        assertTrue(activity.isFinishing)

        refreshed(config)
        // Null means that the second refresh started no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

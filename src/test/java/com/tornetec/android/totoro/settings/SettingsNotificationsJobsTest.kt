package com.tornetec.android.totoro.settings

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.settings.viewmodels.SettingsNotificationViewModel
import com.urbanairship.Airship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The notification settings from the program's start, with the view model the settings screen
 * gets from Koin: switching commercial notifications off stores the opt-out and tells the push
 * SDK (channel attribute and tag, notifications off while the system permission is not given);
 * switching them on again is kept for the next time the screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class SettingsNotificationsJobsTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun commercialNotificationsSwitchedOffAndOnReachTheStoreAndThePushSdk() {
        val koin = GlobalContext.get()
        val settings = koin.get<SettingsNotificationViewModel>()

        settings.updateCommercialNotifications(app, false)
        assertFalse(settings.notificationsEnabled.value)
        assertFalse(koin.get<INotificationRepository>().isOptedIn())
        assertEquals("N", Airship.channel.attributes["notif_co_optin"])
        assertFalse("notif_co_optin" in Airship.channel.tags)
        assertFalse(Airship.push.userNotificationsEnabled)

        settings.updateCommercialNotifications(app, true)
        assertEquals("Y", Airship.channel.attributes["notif_co_optin"])
        assertTrue("notif_co_optin" in Airship.channel.tags)
        assertTrue(Airship.push.userNotificationsEnabled)
        // The screen opened again reads the stored choice.
        assertTrue(koin.get<SettingsNotificationViewModel>().notificationsEnabled.value)
    }
}

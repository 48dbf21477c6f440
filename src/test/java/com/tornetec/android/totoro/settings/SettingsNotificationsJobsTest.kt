package com.tornetec.android.totoro.settings

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.settings.viewmodels.SettingCalendarViewModel
import com.tornetec.android.totoro.settings.viewmodels.SettingsNotificationViewModel
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel
import com.urbanairship.Airship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notification settings from the program's start, with the view model the settings screen
 * gets from Koin: switching commercial notifications off stores the opt-out and tells the push
 * SDK (channel attribute and tag, notifications off while the system permission is not given);
 * switching them on again is kept for the next time the screen opens. The other settings screens
 * the same way: calendar sync, and country and language.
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

    @Test
    fun calendarSyncSwitchedOnIsKeptForTheNextTimeTheScreenOpens() {
        val koin = GlobalContext.get()
        val calendar = koin.get<SettingCalendarViewModel>()
        assertFalse(calendar.calendarSyncEnabled.value)

        calendar.setCalendarSyncEnabled(true)
        calendar.setCalendarNotifications(true)

        val reopened = koin.get<SettingCalendarViewModel>()
        assertTrue(reopened.calendarSyncEnabled.value)
        assertTrue(reopened.isCalendarSyncActive())
    }

    @Test
    fun aCountryChosenAmongTheListedOnesBecomesTheMarket() {
        val koin = GlobalContext.get()
        val settings = koin.get<SettingsViewModel>()
        val context = koin.get<IContextRepository>()
        val chosen = if (context.localeConfigFlow.value.market == "FR") "IT" else "FR"
        assertTrue(settings.getMarketSelectors().values.flatten().any { it.id == chosen })

        settings.applyCountrySelection(app, chosen)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(chosen, context.localeConfigFlow.value.market)
    }
}

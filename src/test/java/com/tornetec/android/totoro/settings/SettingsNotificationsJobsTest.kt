package com.tornetec.android.totoro.settings

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.gomobile.klm.BuildConfig
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.notification.INotificationRepository
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.settings.activity.CookieSettingsActivity
import com.tornetec.android.totoro.settings.activity.SettingsActivity
import com.tornetec.android.totoro.settings.helper.DarkModeSettingsPreferencesHelper
import com.tornetec.android.totoro.settings.viewmodels.SettingCalendarViewModel
import com.tornetec.android.totoro.settings.viewmodels.SettingsNotificationViewModel
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel
import com.tornetec.android.totoro.test.await
import com.urbanairship.Airship
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/**
 * The notification settings from the program's start, with the view model the settings screen
 * gets from Koin: switching commercial notifications off stores the opt-out and tells the push
 * SDK (channel attribute and tag, notifications off while the system permission is not given);
 * switching them on again is kept for the next time the screen opens. The other settings screens
 * the same way: calendar sync, country and language, and the cookie (privacy) settings, which the
 * settings menu opens; the profile options, which open the settings, show the app's version. The
 * dark mode picked in the sheet the settings menu opens becomes the app's night mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class SettingsNotificationsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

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
    fun commercialNotificationsSwitchedOffWithThePermissionGivenTurnThePushSdkOff() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        GlobalContext.get().get<SettingsNotificationViewModel>().updateCommercialNotifications(app, false)

        assertFalse(Airship.push.userNotificationsEnabled)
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

    @Test
    fun aCookieToggleSwitchedOnTheCookieSettingsScreenIsSaved() {
        // The consent given at the first launch (the screen shows the saved choices).
        GlobalContext.get().get<GDPRViewModel>().apply {
            settingsItems.observeForever {}
            initCookieSettings()
            savePreferences(settingsItems.value!!)
        }
        val activity = Robolectric.buildActivity(CookieSettingsActivity::class.java, CookieSettingsActivity.createIntent(app)).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.gdpr_settings_recyclerview)
        await({ "rows: ${rows.adapter?.itemCount}" }) { rows.adapter?.itemCount == 3 }
        // The host draws no frame by itself: the list is laid out as the screen would be.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val marketing = { GlobalContext.get().get<GDPRPrivacySettingsPreferenceHelper>().getGDPRPrivacySettingsToggle().first { it.cookieMoreInfoContentType == MARKETING_PERFORMANCE } }
        val switchedOn = !marketing().isToggleSelected

        rows.getChildAt(1).findViewById<CompoundButton>(R.id.privacy_settings_switch).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(switchedOn, marketing().isToggleSelected)
    }

    @Test
    fun theCookieSettingsScreenTurnedShowsItsSettingsOnce() {
        val activity = Robolectric.buildActivity(CookieSettingsActivity::class.java, CookieSettingsActivity.createIntent(app)).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.findViewById<ViewGroup>(R.id.setting_container).childCount)
    }

    @Test
    fun theSettingsMenuOpensTheCookieSettingsScreen() {
        val menu = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.createIntent(app)).setup().get()
        val privacy = app.getString(R.string.gdpr_privacy_settings_title)
        await({ "no privacy entry" }) { compose.onAllNodesWithText(privacy).fetchSemanticsNodes().isNotEmpty() }

        // The menu's rows ignore taps in the first 800 ms of uptime (their debounce); the host's clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(privacy).performClick()
        compose.waitForIdle()

        assertEquals(CookieSettingsActivity::class.java.name, shadowOf(menu).nextStartedActivity?.component?.className)
        // its back button, read out as "Back", closes the menu
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(menu.isFinishing)
    }

    @Test
    fun theProfileOptionsShowTheAppVersionAndOpenTheSettings() {
        val options = Robolectric.buildActivity(OptionsActivity::class.java).setup().get()
        val settings = app.getString(R.string.menu_parameters)
        await({ "no settings entry" }) { compose.onAllNodesWithText(settings).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Version " + BuildConfig.VERSION_NAME).assertExists()

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(settings).performClick()
        compose.waitForIdle()

        assertEquals(SettingsActivity::class.java.name, shadowOf(options).nextStartedActivity?.component?.className)
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp") // the whole menu on screen
    fun theDarkModePickedInItsSheetFromTheSettingsMenuBecomesTheAppsMode() {
        // The remote config the project serves shows the dark-mode setting (an update clears the cached flags).
        val served = Firebase.remoteConfig.setDefaultsAsync(mapOf("FEATURE_DARK_MODE_SETTINGS" to """{"enabled":true,"exceptionMarkets":[]}"""))
        await { served.isComplete }
        GlobalContext.get().get<IFeatureRepository>().invalidate()
        Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.createIntent(app)).setup()
        val darkMode = app.getString(R.string.setting_section_darkmode)
        await({ "no dark mode entry" }) { compose.onAllNodesWithText(darkMode).fetchSemanticsNodes().isNotEmpty() }

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(darkMode).performClick()
        frames()
        val dark = app.getString(R.string.settings_darkmode_device_settings_dark)
        await({ "no dark mode sheet" }) { compose.onAllNodesWithText(dark).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(dark).performClick()
        frames()

        try {
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, GlobalContext.get().get<DarkModeSettingsPreferencesHelper>().getDarkModeSetting())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /** Runs the host's frames for a second of its clock: it lays the screen out again only as its clock goes on. */
    private fun frames() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.waitForIdle()
    }
}

/*
 * Tests the GDPR cookie consent two ways: against a GDPRViewModel built by hand over real
 * preference storage, and end to end through Robolectric activities started from the launch
 * intent. The view-model tests check saved results through a new helper over a new
 * PreferenceRepository, so the values come from storage and not from the view model's state. Every
 * analytics call from the three trackers goes to one dynamic proxy that records it into events.
 * The activity tests launch MainActivity first, wait for it to start GDPRActivity, and then build
 * that activity from the captured intent so it gets the same extras.
 */
package com.tornetec.android.totoro.gdpr

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.gdpr.activity.GDPRActivity
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.gdpr.analytics.GDPREventTracking
import com.tornetec.android.totoro.gdpr.analytics.GDPRGTMEventTracking
import com.tornetec.android.totoro.gdpr.analytics.usecase.GDPREventParamUseCase
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.tornetec.android.totoro.gdpr.source.GDPRPrivacySettingsPreferenceHelper
import com.tornetec.android.totoro.gdpr.viewmodel.GDPRViewModel
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.analytics.usecase.SettingsEventParamUseCase
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * GDPR consent as the privacy-settings screen drives the view model: the toggles the user sets are
 * saved and read back on the next start, with the next consent prompt six months ahead; and the
 * consent a first launch shows, from the launcher, through its privacy settings.
 */
@RunWith(RobolectricTestRunner::class)
class GDPRConsentTest {
    /**
     * Robolectric's application context; it backs the preferences, the strings and the resource
     * lookups below.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each IFirebaseRepository call adds one entry: the method name and its first argument, which
     * reads "null" when the call had no arguments.
     */
    private val events = mutableListOf<String>()
    /**
     * The handler returns null for every method, which suits void methods; a method with a
     * primitive return type would throw NullPointerException through the proxy.
     */
    private val analytics = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> events += "${method.name} ${args?.firstOrNull()}"; null } as IFirebaseRepository
    private val features = unused<IFeatureRepository>()

    /**
     * The helper and the context repository share this storage, so whatever the view model saves
     * is also what a new PreferenceRepository over the same app reads back.
     */
    private val preferences = PreferenceRepository(app)
    private val helper = GDPRPrivacySettingsPreferenceHelper(preferences)
    private val contextRepository =
        ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))

    /**
     * The arguments are positional, so their order must match the constructor. All three trackers
     * share the one recording proxy.
     */
    private val viewModel = GDPRViewModel(
        contextRepository,
        StringProvider(app),
        helper,
        SettingsEventTracking(analytics, SettingsEventParamUseCase()),
        GDPRRepository(contextRepository),
        DefaultDispatcherProvider(),
        GDPREventTracking(analytics, GDPREventParamUseCase(), helper),
        features,
        GDPRGTMEventTracking(analytics)
    )

    /**
     * Maps each item's content type to its toggle state, so the comparisons ignore titles and row
     * order; if two items share a type, associate keeps the last one.
     */
    private fun List<GDPRPrivacySettingsItem>.selected() =
        associate { it.cookieMoreInfoContentType to it.isToggleSelected }

    @Test
    fun chosenTogglesAreSavedAndReadBack() {
        // Keeps settingsItems active for the rest of the test, so that its value can be read after
        // each call.
        viewModel.settingsItems.observeForever {}
        // Only the marketing toggle changes after this, so the functional true and advertisement
        // false expected below come from the initial settings.
        viewModel.initCookieSettings()
        viewModel.updateCookieSettings(true, MARKETING_PERFORMANCE)
        // If settingsItems has no value, nothing is saved and the assertions below fail.
        viewModel.settingsItems.value?.let { viewModel.savePreferences(it) }

        // A new repository and helper read the values back from storage rather than from the
        // instance the view model wrote through.
        val saved = GDPRPrivacySettingsPreferenceHelper(PreferenceRepository(app)).getGDPRPrivacySettingsToggle()
        assertEquals(
            mapOf(FUNCTIONAL_AND_ANALYTICAL to true, MARKETING_PERFORMANCE to true, MARKETING_PERFORMANCE_AND_ADVERTISEMENT to false),
            saved.selected()
        )
        // Index 1 of the saved list is the marketing row.
        assertEquals(app.getString(com.garneren.mobile.android.gomobile.klm.R.string.gdpr_privacy_settings_marketing_cookies), saved[1].titleName)
        // 150 days is 150 × 24 × 3600 × 1000 = 12,960,000,000 ms, which is beyond Int, hence the
        // 150L. It is a lower bound below six months, which leaves slack for the exact month
        // lengths.
        assertTrue(helper.getLastActionTime() > System.currentTimeMillis() + 150L * 24 * 3600 * 1000)
    }

    @Test
    fun marketingAndAdvertisementTogglesAreCoupled() {
        viewModel.settingsItems.observeForever {}
        viewModel.initCookieSettings()
        // Advertisement needs marketing: switching it on switches marketing on too.
        viewModel.updateCookieSettings(true, MARKETING_PERFORMANCE_AND_ADVERTISEMENT)
        assertEquals(true, viewModel.settingsItems.value!!.selected()[MARKETING_PERFORMANCE])
        // Switching advertisement off keeps marketing on.
        viewModel.updateCookieSettings(false, MARKETING_PERFORMANCE_AND_ADVERTISEMENT)
        assertEquals(
            mapOf(FUNCTIONAL_AND_ANALYTICAL to true, MARKETING_PERFORMANCE to true, MARKETING_PERFORMANCE_AND_ADVERTISEMENT to false),
            viewModel.settingsItems.value!!.selected()
        )
        // Switching marketing off switches advertisement off as well.
        viewModel.updateCookieSettings(true, MARKETING_PERFORMANCE_AND_ADVERTISEMENT)
        viewModel.updateCookieSettings(false, MARKETING_PERFORMANCE)
        assertEquals(false, viewModel.settingsItems.value!!.selected()[MARKETING_PERFORMANCE_AND_ADVERTISEMENT])
    }

    /**
     * A first launch's consent names its title and links; its privacy settings, opened by the
     * change link, save the marketing chosen there also after the functional switch was turned off.
     */
    @Test
    @Config(application = StartApplication::class)
    fun theFirstLaunchsConsentLeadsToPrivacySettingsThatKeepTheMarketingChoice() {
        // Uses the package's launch intent, so MainActivity starts as it would from the launcher;
        // setup() takes it through create, start and resume.
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Waits until the application has recorded a started activity; the first lambda gives the
        // failure message.
        await({ "the consent started" }) { shadowOf(app).peekNextStartedActivity() != null }
        // Drains every recorded start, because nextStartedActivity returns null when the queue is
        // empty, which ends the sequence. single fails if there are zero or several GDPRActivity
        // intents.
        val consent = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == GDPRActivity::class.java.name }
        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java, consent).setup().get()
        fun text(id: Int) = gdpr.findViewById<TextView>(id).text.toString()
        // The literal English texts make this test depend on the default resources.
        assertEquals(
            listOf("Cookies and your privacy", "Change cookie settings", "Read the cookie policy", "Check the full cookie list"),
            listOf(R.id.gdpr_action_title, R.id.gdpr_action_change_cookie_settings_link, R.id.gdpr_action_read_policy_link, R.id.gdpr_action_check_full_cookie_link).map(::text)
        )

        gdpr.findViewById<TextView>(R.id.gdpr_action_change_cookie_settings_link).performClick()
        // Runs the work the click posted to the main thread, so the privacy settings screen is
        // showing before its title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.gdpr_privacy_settings_title), text(R.id.gdpr_privacy_settings_title))
        val toggles = gdpr.findViewById<RecyclerView>(R.id.gdpr_privacy_settings_recycler)
        // The RecyclerView has no child views until it is measured and laid out, so each call
        // idles the looper and lays it out at 1080 × 2000. The row index is a child position, and
        // it matches the adapter position only while nothing is scrolled.
        fun switch(row: Int): SwitchCompat {
            shadowOf(Looper.getMainLooper()).idle()
            toggles.measure(0, 0); toggles.layout(0, 0, 1080, 2000)
            return toggles.getChildAt(row).findViewById(R.id.privacy_settings_switch)
        }
        // Marketing (row 1) is chosen before functional (row 0) is switched, so the test shows the
        // marketing choice surviving a later change to another row.
        switch(1).performClick()
        switch(0).performClick()
        // Accepting saves the toggles and closes the activity, as the checks below expect.
        gdpr.findViewById<TextView>(R.id.gdpr_privacy_settings_action_accept_cookie_button).performClick()

        assertEquals(
            mapOf(FUNCTIONAL_AND_ANALYTICAL to true, MARKETING_PERFORMANCE to true, MARKETING_PERFORMANCE_AND_ADVERTISEMENT to false),
            GDPRPrivacySettingsPreferenceHelper(PreferenceRepository(app)).getGDPRPrivacySettingsToggle().selected()
        )
        // The activity is finishing, not destroyed, because Robolectric does not run the destroy
        // step by itself.
        assertTrue(gdpr.isFinishing)
    }

    /**
     * A first launch's consent: "Check the full cookie list" opens the page of the cookie list the
     * app ships (its assets' gdpr_cookies.json, the entry for any market and language).
     */
    @Test
    @Config(application = StartApplication::class)
    fun theFirstLaunchsConsentOpensTheFullCookieList() {
        // Same launch and capture of the consent intent as in the previous test.
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "the consent started" }) { shadowOf(app).peekNextStartedActivity() != null }
        val consent = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == GDPRActivity::class.java.name }
        val gdpr = Robolectric.buildActivity(GDPRActivity::class.java, consent).setup().get()

        // the list's address is read in the background: the link opens it once it is known
        var opened: Intent? = null
        // The click is repeated on each poll, because the link does nothing until the address is
        // known. Each pass drains the recorded starts up to the first ACTION_VIEW intent.
        await({ "the cookie list did not open" }) {
            gdpr.findViewById<TextView>(R.id.gdpr_action_check_full_cookie_link).performClick()
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            opened != null
        }
        // This address is the one the app's bundled cookie list gives.
        assertEquals("https://cookies.invalid/cookie-list.pdf", opened?.dataString)
    }
}

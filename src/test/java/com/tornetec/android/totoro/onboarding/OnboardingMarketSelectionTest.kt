/*
 * Exercises OnboardingMarketViewModel built on a real ContextRepository and a real
 * PreferenceRepository over the Robolectric application, so its state goes through actual shared
 * preferences. Analytics calls pass through a dynamic proxy into `events`, where the assertions
 * read them back as text. The two collaborators these tests never need are proxies that fail on
 * any call. Each test gets a fresh instance of the class, so `events` starts empty every time.
 */
package com.tornetec.android.totoro.onboarding

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.tornetec.android.totoro.common.helper.ICountrySelectionHelper
import com.tornetec.android.totoro.onboarding.analytics.OnboardingGTMEventTracking
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.analytics.usecase.SettingsEventParamUseCase
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The onboarding's market selection step: offered again while a started selection is unsaved,
 * never again once a country is saved, and its page view tells an app update from a first start.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingMarketSelectionTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<String>()
    /**
     * Records each call as the method name followed by the first argument's text form, or "null"
     * for a call without arguments. It returns null to every call.
     */
    private val analytics = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> events += "${method.name} ${args?.firstOrNull()}"; null } as IFirebaseRepository
    /**
     * The handler also receives toString, equals and hashCode calls, so any use at all of these
     * dependencies fails the test with "not used".
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    /**
     * This single instance is passed both to ContextSharedPreferences and to the view model, so
     * the two read and write the same store.
     */
    private val preferences = PreferenceRepository(app)
    private val viewModel = OnboardingMarketViewModel(
        ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
        unused<IUpdateReferenceDataUseCase>(),
        SettingsEventTracking(analytics, SettingsEventParamUseCase()),
        OnboardingGTMEventTracking(analytics),
        preferences,
        unused<ICountrySelectionHelper>()
    )

    @Test
    fun startedSelectionIsOfferedUntilACountryIsSaved() {
        viewModel.markMarketSelectionStarted()
        assertTrue(viewModel.shouldShowMarketSelection())

        // Saving a country has to clear the started-but-unsaved state that the first check relied
        // on.
        viewModel.saveCountrySetting("FR")
        assertFalse(viewModel.shouldShowMarketSelection())
        // A second PreferenceRepository over the same application shows that the value was written
        // to shared preferences, not only held by the view model's own instance.
        assertEquals("FR", PreferenceRepository(app).getString("SHARED_PREF_COUNTRY_SETTING", null))
    }

    @Test
    fun pageViewTellsAnUpdateFromAFirstStart() {
        viewModel.trackOnboardingShown()
        // This order is required: the first page view is sent before the upgrade flag is set and
        // the second one after it.
        viewModel.setMarketingOnlyForUpgrade(true)
        viewModel.trackOnboardingShown()
        // Only the sendPageViewEvent entries are kept, because the GTM and settings tracking may
        // record other calls in `events`.
        val pageViews = events.filter { it.startsWith("sendPageViewEvent") }
        assertEquals(2, pageViews.size)
        // The first argument's text form must contain the key=value pair, as a map prints, for
        // these checks to match.
        assertTrue(pageViews[0], pageViews[0].contains("siteSection=onboarding"))
        assertTrue(pageViews[1], pageViews[1].contains("siteSection=update_app_version"))
    }
}

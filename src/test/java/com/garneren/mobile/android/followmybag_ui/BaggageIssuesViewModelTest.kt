/*
 * Builds BaggageIssuesViewModel by hand on a real ContextRepository backed by the app's shared
 * preferences. It checks that the missing-bag URI follows the locale the repository arrives at,
 * and that tracking a damage action sends exactly one analytics event with its place parameter.
 */
package com.garneren.mobile.android.followmybag_ui

import com.tornetec.android.totoro.BuildConfig
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.followmybag_ui.analytics.BaggageIssuesEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.FMBGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.usecase.BaggageIssuesEventParamUseCase
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.garneren.mobile.android.followmybag_ui.viewmodel.BaggageIssuesViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaggageIssuesViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each analytics call is recorded as "method firstArg secondArg"; a missing argument shows as
     * null.
     */
    private val events = mutableListOf<String>()
    /**
     * The proxy records the call and returns null for every method.
     */
    private val analytics = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> events += "${method.name} ${args?.firstOrNull()} ${args?.getOrNull(1)}"; null } as IFirebaseRepository

    @Test
    fun aBaggageIssueOpensItsWebFormForTheMarketAndLanguage() {
        val context = ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app))
        // Market selection is switched on, and the country is set to fr before the view model is
        // built.
        context.setMarketSelectionEnabled(true)
        context.applyCountry(app, "fr")
        val viewModel = BaggageIssuesViewModel(context, BaggageIssuesEventTracking(analytics, BaggageIssuesEventParamUseCase()), FMBGTMEventTracking(analytics))

        // The expected URI is built from the repository's own locale, so the test does not depend
        // on which language fr settles on.
        val locale = context.localeConfigFlow.value
        assertEquals("${BuildConfig.BASE_URL}web/${locale.market}/${locale.applicationLocale.language}/baggage/missing",
            viewModel.getContactUri(app, BaggageActionEvent.MISSING).toString())

        viewModel.trackBaggageAction(BaggageActionEvent.DAMAGE)
        // single() also fails if tracking sends more or fewer than one event.
        assertTrue(events.single().startsWith("sendEvent trip_action"))
        assertTrue(events.single().contains("z_eventplace=baggage_issues"))
    }
}

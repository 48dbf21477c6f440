/*
 * Resolves BaggageIssuesViewModel from fmbModule in a private koinApplication. The context
 * repository is a proxy whose getLocaleConfigFlow reports English for the NL market. The test
 * checks the web-form URI built for each baggage action.
 */
package com.garneren.mobile.android.followmybag_ui

import com.tornetec.android.totoro.BuildConfig
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.config.model.Country
import com.garneren.mobile.android.cul.config.model.LocaleConfig
import com.garneren.mobile.android.followmybag_ui.di.fmbModule
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.garneren.mobile.android.followmybag_ui.viewmodel.BaggageIssuesViewModel
import com.tornetec.android.totoro.test.unused
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Baggage issues (the screen follow my bag and the trip detail open): the view model as fmbModule
 * builds it, for a user of the Dutch market reading in English.
 */
@RunWith(RobolectricTestRunner::class)
class BaggageIssuesJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * A private koinApplication rather than the global context, so no stopKoin is needed; lazy
     * builds it on first use in the test.
     */
    private val koin by lazy {
        koinApplication {
            modules(fmbModule, module {
                single<IFirebaseRepository> { unused() }
                single<IContextRepository> {
                    // English locale for the NL market; getContactUri reads both from this flow.
                    val locale = MutableStateFlow(LocaleConfig(Locale.ENGLISH, Country("NL", "NL", "Netherlands")))
                    // Every method other than getLocaleConfigFlow returns null.
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IContextRepository::class.java)) { _, method, _ ->
                        if (method.name == "getLocaleConfigFlow") locale else null
                    } as IContextRepository
                }
            })
        }.koin
    }

    @Test
    fun eachBaggageIssueOpensItsWebFormForTheUsersMarketAndLanguage() {
        val viewModel = koin.get<BaggageIssuesViewModel>()
        // The URI is BASE_URL, then web/{market}/{language}/baggage/{action}: here NL, en and
        // declare.
        assertEquals("${BuildConfig.BASE_URL}web/NL/en/baggage/declare", viewModel.getContactUri(app, BaggageActionEvent.DECLARE).toString())
        assertEquals("${BuildConfig.BASE_URL}web/NL/en/baggage/missing", viewModel.getContactUri(app, BaggageActionEvent.MISSING).toString())
        assertEquals("${BuildConfig.BASE_URL}web/NL/en/baggage/damage", viewModel.getContactUri(app, BaggageActionEvent.DAMAGE).toString())
    }
}

/*
 * Runs the whole application with its Koin graph and sets the default locale to a country other
 * than the current market. It then sends ACTION_LOCALE_CHANGED through the app and drains the main
 * looper so the receiver runs. Finally it checks that both the context repository and the feature
 * repository report the new country.
 */
package com.tornetec.android.totoro.receiver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.tornetec.android.totoro.StartApplication
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The system's locale change from the program's start: the manifest's receiver moves the app to
 * the new system region's market when the user saved no country of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class LocaleChangeReceiverTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()
    /**
     * The default locale is global to the JVM, so it is captured here and restored after the test
     * to keep it from leaking into other tests.
     */
    private val systemLocale = Locale.getDefault()

    @After
    fun restore() = Locale.setDefault(systemLocale)

    @Test
    fun aNewSystemRegionBecomesTheMarketWithoutASavedCountry() {
        val koin = GlobalContext.get()
        val context = koin.get<IContextRepository>()
        // Picks Italy when the market is already FR and France otherwise, so the new country
        // always differs from the current market.
        Locale.setDefault(if (context.localeConfigFlow.value.market == "FR") Locale.ITALY else Locale.FRANCE)

        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Locale.getDefault().country, context.localeConfigFlow.value.market)
        assertEquals(Locale.getDefault().country, koin.get<IFeatureRepository>().market)
    }
}

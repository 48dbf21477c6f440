/*
 * Exercises the Apollo-backed feature repository end to end. Each test instance starts its own
 * StubServer, points an ApolloMobileComponent at it through a TripTestConfig whose locale is fixed
 * to nl-NL, and wraps that component in ApolloFeatureRepository. The first test reads inspiration
 * destinations and best deals straight from the repository. The second goes through
 * ContextRepository and the banner refresh task, then reads the banners back from the same
 * repository instance, so applyLocale runs before getCommercialBanners is collected.
 */
package com.garneren.mobile.android.cul.apollographql

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.banner.task.ApolloPartnerPromotionalBannerRefreshTask
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The home page's inspiration, deals and banners through IApolloFeatureRepository and ApolloMobileComponent, against the stand-in GraphQL server. */
@RunWith(RobolectricTestRunner::class)
class ApolloFeatureRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val repository: IApolloFeatureRepository

    init {
        // JUnit builds a new instance for each test, so this init runs once per test. The default
        // FirebaseApp is created only when none exists, because initializing it twice in one
        // process throws.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // Trailing slashes are trimmed from the base URL before it reaches TripTestConfig. The
        // delegated config keeps every other value and overrides only getLocale.
        val component = ApolloMobileComponent(app, PreferenceRepository(app), object : ITravelApiConfigProvider by TripTestConfig(server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false)
        repository = ApolloFeatureRepository(component)
    }

    /**
     * Each instance opens its own server, so it is closed after every test.
     */
    @After
    fun stop() = server.close()

    @Test
    fun homePageInspirationAndTopDealsComeFromTheOrigin() = runBlocking {
        val destinations = repository.getInspireDestinations(false, "AIRPORT", "CDG", "1234567")
        assertEquals(listOf("NCE"), destinations.map { it.inspiredDestinationLocation.cityCode })

        val deals = repository.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        assertEquals(listOf("DL-AMS-BCN-Y", "DL-AMS-NCE-Y"), deals.map { it.id })
    }

    @Test
    fun theBannerTaskPublishesTheCommercialBannersWhenTheLocaleIsApplied() = runBlocking {
        val preferences = PreferenceRepository(app)
        val context = ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))
        // The task is given the UK locale and "NL", and it receives the very repository the
        // assertion reads from, so the banners it publishes are visible below.
        ApolloPartnerPromotionalBannerRefreshTask(context, repository).applyLocale(Locale.UK, "NL")

        assertEquals(listOf("CMP-SPRING"), repository.getCommercialBanners().first().campaigns.map { it.id })
    }
}

/*
 * Opens PartnersActivity against an Apollo component that points at StubServer with a Dutch
 * locale. Koin is restarted with appModule plus this test's repository and Firebase proxy, so code
 * resolving those interfaces gets these instances. The init block runs for each test instance and
 * the @After method undoes it: Koin is stopped and the server closed. The banner task must fill
 * the shared repository before the activity is built. After that the test polls the Compose tree
 * and reads the recorded events.
 */
package com.tornetec.android.totoro.partners

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.banner.task.ApolloPartnerPromotionalBannerRefreshTask
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.di.appModule
import com.tornetec.android.totoro.partners.activity.PartnersActivity
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The partner page opened by its intent, with the app's Koin definitions: the partners of the
 * market's commercial banners (from the stand-in GraphQL server) are shown, and a card opens the
 * partner's link and reports the selection for its entry point.
 */
@RunWith(RobolectricTestRunner::class)
class PartnersActivityTest {

    /**
     * The empty rule launches no activity of its own; it finds nodes in the activity that
     * Robolectric builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A new server is started for every test instance and closed in stop().
     */
    private val server = StubServer().start()

    /**
     * Each entry pairs an event name with the "z_support" value of that event's parameter map.
     */
    private val events = mutableListOf<Pair<String, Any?>>()
    /**
     * Only sendEvent calls are recorded, and the casts assume a String name and a Map of
     * parameters. Every call returns null.
     */
    private val firebase = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args ->
        @Suppress("UNCHECKED_CAST")
        if (method.name == "sendEvent") events += (args[0] as String) to (args[1] as Map<String, Any?>)["z_support"]
        null
    } as IFirebaseRepository

    private val repository: IApolloFeatureRepository

    init {
        // Initializing the default FirebaseApp a second time in the same process throws, so it is
        // set up only while none exists.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // The trailing slash is trimmed from the base URL. Only getLocale is overridden; every
        // other config call is delegated to TripTestConfig.
        val component = ApolloMobileComponent(app, PreferenceRepository(app), object : ITravelApiConfigProvider by TripTestConfig(server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false)
        repository = ApolloFeatureRepository(component)
        // startKoin throws while a Koin context is already running, for example one from the
        // application or an earlier test, so that context is stopped first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(appModule, module {
                single<IApolloFeatureRepository> { repository }
                single<IFirebaseRepository> { firebase }
            })
        }
    }

    @After
    fun stop() {
        // Stopping Koin here lets the next test instance's init start a fresh context.
        stopKoin()
        server.close()
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when nothing matches, so this
     * check can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePageShowsTheMarketsPartnersAndACardOpensItsLink() {
        // The app's banner task loads the market's banners into the repository, as at the start.
        runBlocking {
            // runBlocking waits until applyLocale finishes, so the banners are in the repository
            // before the activity reads them.
            val context = ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app))
            ApolloPartnerPromotionalBannerRefreshTask(context, repository).applyLocale(Locale.UK, "NL")
        }
        // The intent carries a 1-based position rather than an ordinal. If TRIP_DETAILS were the
        // first entry, 1 would be passed.
        val tripDetails = EntryPoint.entries.indexOf(EntryPoint.TRIP_DETAILS) + 1
        val activity = Robolectric.buildActivity(PartnersActivity::class.java, PartnersActivity.buildIntent(app, "ABC123", tripDetails)).setup().get()

        // The partner list loads asynchronously, so the text is polled instead of asserted once.
        await({ "the market's partner did not show" }) { shows("Hotels") }
        // The campaigns of the same banners are no partners.
        assertFalse(shows("Spring sale"))

        // Shown partners are reported once for the entry point, however often the page recomposes.
        val hotels = "trip_action" to "trip_partners_partner_hotels_select"
        // The failure message lists all recorded events. Exactly one selection event must exist
        // before any click.
        assertEquals(events.toString(), 1, events.count { it == hotels })

        compose.onNodeWithText("Hotels").performClick()
        // Idling the main looper runs the work the click posted, including the start of the link's
        // activity.
        shadowOf(Looper.getMainLooper()).idle()

        // The started intent's data is the partner's link URI.
        assertEquals("https://partners.example/hotels", shadowOf(activity).nextStartedActivity.data.toString())
        // The click records the same name and value pair a second time.
        assertEquals(events.toString(), 2, events.count { it == hotels })
    }
}

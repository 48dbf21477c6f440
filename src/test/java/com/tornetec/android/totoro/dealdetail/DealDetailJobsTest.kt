/*
 * Checks DealDetailViewModel against a StubServer's GraphQL endpoint, and checks the deal screen's
 * book-now button. viewModel builds an Apollo component on a test config with the nl-NL locale,
 * wraps it in a feature repository, and uses reflective proxies for analytics, inspire and
 * Optimizely. Its IO dispatcher is Unconfined, so loads run on the caller. The two view-model
 * tests read dealDetailStateFlow until it leaves Loading, then read dealFlow. The screen test
 * builds the activity under StartApplication, clicks the button by its text and reads the extras
 * of the flight list intent it starts.
 */
package com.tornetec.android.totoro.dealdetail

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.alldeals.analytics.AllDealsEventTracking
import com.tornetec.android.totoro.dealdetail.analytics.DealDetailGTMEventTracking
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.dealdetail.state.DealDetailState
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.lang.reflect.Proxy
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The deal detail job: a deal picked on the home page or the deals list loads its conditions and the deal itself from the stand-in GraphQL server,
 * and its book-now button opens the flight search on the deal's route and dates.
 */
@RunWith(RobolectricTestRunner::class)
class DealDetailJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // Runs once for the class, before any instance or its per-test server field exists.
            // The property is set from a separate server started only for it.
            System.setProperty("totoro.baseUrl", stubserver.StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = stubserver.StubServer().start()

    /**
     * Each call answers with the value mapped to the method's name. Without one, Boolean methods
     * answer false, since null cannot be unboxed to a primitive, and all others answer null. A
     * value mapped to null also falls through to that default. For example, getVariation on the
     * Optimizely proxy returns variation_a_original.
     */
    private inline fun <reified T> answering(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private fun viewModel(deal: SelectedDealDetail?): DealDetailViewModel {
        // Initialising the default FirebaseApp twice throws, so it is only done when none exists
        // yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // Delegates everything to TripTestConfig with the server URL minus its trailing slash, and
        // overrides only getLocale, which returns Dutch for the Netherlands.
        val component = ApolloMobileComponent(app, PreferenceRepository(app), object : ITravelApiConfigProvider by TripTestConfig(server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false)
        val firebase = answering<IFirebaseRepository>()
        return DealDetailViewModel(
            deal,
            StringProvider(app),
            ApolloFeatureRepository(component),
            answering<IInspireRepository>(),
            answering<IOptimizelyRepository>(mapOf("getVariation" to "variation_a_original")),
            AllDealsEventTracking(firebase, AppDateFormatter(StringProvider(app))),
            DealDetailGTMEventTracking(InspireEcommerceUseCase(), firebase),
            object : DispatcherProvider { override val ioDispatcher = Dispatchers.Unconfined }
        )
    }

    @After
    fun stop() = server.close()

    @Test
    fun aTopDealLoadsItsConditionsAndTheDeal() = runBlocking {
        val vm = viewModel(SelectedDealDetail("DL-AMS-BCN-Y", "AMS", "AIRPORT", "ECONOMY"))

        // Each wait is bounded by withTimeout at 10 seconds. first skips Loading and returns the
        // first settled state, which is then cast to Success.
        val state = withTimeout(10_000) { vm.dealDetailStateFlow.first { it !is DealDetailState.Loading } }
        assertEquals("DL-AMS-BCN-Y", (state as DealDetailState.Success).data.id)
        val deal = withTimeout(10_000) { vm.dealFlow.first { it != null } }
        assertNotNull(deal?.inspiredDestination?.cityCode)
    }

    @Test
    fun aDealWithoutOriginOrIdGoesToErrorWithoutARequest() = runBlocking {
        // The first argument is empty here. The state ends in Error, and dealFlow never leaves
        // null.
        val vm = viewModel(SelectedDealDetail("", "AMS", "AIRPORT", "ECONOMY"))
        assertEquals(DealDetailState.Error, withTimeout(10_000) { vm.dealDetailStateFlow.first { it !is DealDetailState.Loading } })
        assertEquals(null, vm.dealFlow.value)
    }

    @Test
    @Config(application = StartApplication::class)
    fun bookNowOnADealOpensTheFlightSearchOnItsRouteAndDates() {
        val screen = Robolectric.buildActivity(
            DealDetailActivity::class.java, DealDetailActivity.createIntent(app, SelectedDealDetail("DL-AMS-BCN-Y", "AMS", "AIRPORT", "ECONOMY"))
        ).setup().get()
        // The button text comes from the app's resources, so the lookup follows the app's own
        // string.
        val bookNow = app.getString(R.string.dealdetail_book_now_button)
        // Holds until the Compose tree contains at least one node with that text, which means the
        // deal has loaded.
        await({ "no book-now button" }) { compose.onAllNodesWithText(bookNow).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(bookNow).performClick()

        // Robolectric records started activities instead of launching them. nextStartedActivity is
        // null if the click started nothing.
        val search = shadowOf(screen).nextStartedActivity
        assertEquals(FlightListActivity::class.java.name, search?.component?.className)
        // The date extras are epoch milliseconds. Each is turned into a local date in the system
        // zone, and a missing extra defaults to 0.
        val day = { key: String -> Instant.ofEpochMilli(search.getLongExtra(key, 0)).atZone(ZoneId.systemDefault()).toLocalDate().toString() }
        assertEquals(listOf("AMS", "BCN", "2027-04-01", "2027-04-30", "RETURN"), listOf(
            search.getStringExtra("originKey"), search.getStringExtra("destinationKey"), day("startDateKey"), day("endDateKey"), search.getStringExtra("searchTypeKey")
        ))
    }
}

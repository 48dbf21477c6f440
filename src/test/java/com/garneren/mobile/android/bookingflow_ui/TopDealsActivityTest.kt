/*
 * Launches TopDealsActivity under Robolectric, with its view models resolved by Koin from
 * createBookingFlowModule and a test module. The test then clicks through the deal list and a
 * deal's detail using the Compose test rule. The init block wires a BookingFlowFeatureComponent to
 * the offers routes of StubTravelApi before any activity starts. Collaborators the screens do not
 * reach come from unused(). waitUntil keeps driving the main looper and Compose until a condition
 * holds, and the final click is checked through the intent Robolectric records for the next
 * started activity.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.bookingflow_ui.topdeals.TopDealsActivity
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * TopDealsActivity as the booking flow module builds its view models: the list of deals opens a
 * deal's detail, and its book button starts the flight list for that deal, from the list's origin.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class TopDealsActivityTest {

    /**
     * createEmptyComposeRule leaves launching the activity to ActivityScenario, while still giving
     * the test access to the activity's Compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read once per test instance, and used both for wiring the components and for resolving
     * string resources in the asserts.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StubTravelApi(offersModule)

    init {
        // OrderComponent is a shared object. It is initialized with this server's config before
        // the component below receives it as orderComponent.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // The same offers component goes into the booking component and into
        // createBookingFlowModule, so the repository and the module talk to the same server.
        val offers = OffersComponent("KL", api.dynatrace)
        val repository = BookingFlowFeatureRepository(
            BookingFlowFeatureComponent(
                travelApiConfig = api.config,
                travelApiAuthProvider = api.authorization,
                offersComponent = offers,
                ancillaryOfferRepository = unused(),
                flyingBlueComponent = FlyingBlueComponent(app, api.config, api.authorization, null, api.dynatrace, "KL"),
                inspireComponent = InspireComponent(app, api.config, api.authorization, false, api.dynatrace),
                getStopoverUseCase = unused(),
                getLocationsUseCase = unused(),
                getPassengerTypesUseCase = unused(),
                getCommercialCabinUseCase = unused(),
                orderComponent = OrderComponent,
                sessionRepository = unused(),
                dynatraceRepository = api.dynatrace,
                apolloFeatureRepository = unused(),
                appDateFormatter = AppDateFormatter(StringProvider(app)),
                dispatcher = IoDispatchers,
            ),
            BookingFlowFeatureStoreRepository(),
            unused(),
        )
        // Runs in the constructor, so these definitions are in Koin before ActivityScenario
        // launches the activity and its view models are resolved.
        loadKoinModules(
            listOf(
                createBookingFlowModule(offers, unused()),
                module {
                    // The screens get the repository built above, which talks to this test's
                    // server.
                    single<IBookingFlowFeatureRepository> { repository }
                    // Analytics, GraphQL and experiment lookups all come from unused(), so they
                    // answer false, an empty string or null.
                    single<IFirebaseRepository> { unused() }
                    single<IApolloFeatureRepository> { unused() }
                    single<IOptimizelyRepository> { unused() }
                    // the screens' view models write their state on the main thread, as in the app
                    single<DispatcherProvider> { object : DispatcherProvider {} }
                    single { AppDateFormatter(StringProvider(app)) }
                },
            )
        )
    }

    @After
    fun tearDown() = api.close()

    @Test
    fun aDealOfTheListOpensItsDetailAndItsBookButtonTheFlightList() {
        // use closes the scenario when the block ends, so the activity is torn down even when an
        // assert fails.
        ActivityScenario.launch<TopDealsActivity>(Intent(app, TopDealsActivity::class.java)).use {
            // the list from the market's default origin, Amsterdam
            waitUntil { compose.onAllNodesWithText("Nice").fetchSemanticsNodes().isNotEmpty() }
            // The expected header is built from the same string resource with Amsterdam filled in,
            // so the test follows the resource's wording rather than a fixed text.
            compose.onNodeWithText(app.getString(R.string.bestdeals_from, "Amsterdam")).assertExists()

            // onFirst clicks the first node showing Nice, since the list can hold more than one
            // node with that text.
            compose.onAllNodesWithText("Nice").onFirst().performClick()
            // The book-now button appearing marks the detail as loaded, and only then is the
            // trip-duration title checked.
            waitUntil { compose.onAllNodesWithText(app.getString(R.string.bestdeals_details_booknow_button)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasText(app.getString(R.string.bestdeals_details_tripduration_title))).assertExists()

            compose.onNodeWithText(app.getString(R.string.bestdeals_details_booknow_button)).performClick()
            // Lets the click's work finish before the recorded intent is read.
            compose.waitForIdle()
            // Robolectric records every started activity, and nextStartedActivity takes the oldest
            // one not yet read.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(FlightListActivity::class.java.name, started.component?.className)
            // The extras carry the list's origin, AMS; the deal's city, NCE; and the default
            // economy cabin.
            assertEquals("AMS", started.getStringExtra("originKey"))
            assertEquals("NCE", started.getStringExtra("destinationKey"))
            assertEquals("ECONOMY", started.getStringExtra("cabinClassKey"))
        }
    }

    /**
     * The first argument describes the screen for the wait: up to 3000 characters of the semantics
     * tree to depth 40, or the error's text if printing throws.
     */
    private fun waitUntil(condition: () -> Boolean) =
        await({ runCatching { compose.onAllNodes(isRoot()).printToString(maxDepth = 40) }.getOrElse { it.toString() }.take(3000) }) {
            // Each poll idles the main looper first, so posted work and view model results reach
            // Compose, and then lets Compose settle.
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            // A condition that throws, such as a node lookup in the middle of recomposition,
            // counts as not yet met.
            runCatching(condition).getOrDefault(false)
        }

    /** A collaborator these jobs don't reach: it answers nothing (false for a flag, "" for a text). */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                // Proxy only implements interfaces, so T must be one. A proxied method with a
                // primitive boolean return type cannot return null, so it gets false; String gets
                // an empty string, and every other type gets null.
                java.lang.Boolean.TYPE -> false
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * Only the booking component runs on Dispatchers.IO; the screens take the default
     * DispatcherProvider from Koin.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}

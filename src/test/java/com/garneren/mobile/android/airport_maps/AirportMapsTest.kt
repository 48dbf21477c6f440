/*
 * Robolectric tests for airport maps, with Koin started before each test from the feature's module
 * plus an analytics fake, and stopped after each test. Two tests open AirportMapsActivity through
 * the component's intent: one checks the rows, the analytics and the back press, and the other
 * checks that recreating the activity keeps a single back-stack entry. Two more tests exercise the
 * plain helpers that build search terms and choose route endpoints, with no activity involved.
 */
package com.garneren.mobile.android.airport_maps

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.airport_maps.di.getAirportMapsModule
import com.garneren.mobile.android.airport_maps.helper.buildSearchParams
import com.garneren.mobile.android.airport_maps.helper.getFromToPair
import com.garneren.mobile.android.airport_maps.model.AirportMapSearchCategoryEnum
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.cul.airportmaps.model.MapCode
import com.garneren.mobile.android.cul.airportmaps.model.MapNavigationData
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.model.UserParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Airport maps, up to the map itself (MapLibre's renderer cannot load here): the airport list the
 * app opens, and the rules that turn a gate, belt or trip into the map's search and route.
 */
@RunWith(RobolectricTestRunner::class)
class AirportMapsTest {

    /**
     * Each GTM event as its name paired with its parameters, in send order.
     */
    private val gtmEvents = mutableListOf<Pair<String, Map<String, Any?>>>()
    private val pageViews = mutableListOf<PageViewProductParams>()

    /**
     * Analytics fake that records page views and GTM events; every other call does nothing.
     */
    private val firebase = object : IFirebaseRepository {
        override fun setUserProperty(propertyKey: String, value: String?) = Unit
        override fun setUserParams(params: UserParams) = Unit
        @Deprecated("Use sendEvent or sendPageViewEvent")
        override fun sendEventLegacy(eventName: String, params: Map<String, Any>, errorEvent: ErrorEvent?, enableMMP: Boolean) = Unit
        override fun sendMMPInAppEvent(eventName: String, params: Map<String, Any>) = Unit
        override fun setUserProperties(properties: Map<String, String?>) = Unit
        override fun sendPageViewEvent(params: PageViewProductParams, errorEvent: ErrorEvent?, enableMMP: Boolean) {
            pageViews += params
        }
        override fun sendGTMEvent(eventName: String, eventParams: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) {
            gtmEvents += eventName to eventParams
        }
        override fun sendEvent(eventName: String, params: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) = Unit
    }

    /**
     * Two supported airports with one map code each; this order is the order the list must show.
     */
    private val paris = SupportedAirport("CDG", "Paris Charles de Gaulle", listOf(MapCode("cdg", "en")))
    private val amsterdam = SupportedAirport("AMS", "Amsterdam Schiphol", listOf(MapCode("ams", "en")))

    @Before
    fun setUp() {
        // The extra module makes any screen that resolves IFirebaseRepository through Koin receive
        // the recording fake above.
        startKoin { modules(getAirportMapsModule(), module { single<IFirebaseRepository> { firebase } }) }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next test start it again; startKoin throws if a Koin context is
        // already running.
        stopKoin()
    }

    @Test
    fun pickAnAirport_theListShowsEveryAirportAndBackLeavesTheScreen() {
        // The factory's result is nullable; the test fails here if no intent is built for these
        // two airports.
        val intent = AirportMapComponent.createAirportMapIntent(RuntimeEnvironment.getApplication(), listOf(paris, amsterdam))!!
        val activity = Robolectric.buildActivity(AirportMapsActivity::class.java, intent).setup().get()
        // Runs pending main-thread work, such as fragment transactions, before any view is read.
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView creates and binds its rows only during layout; without the measure and
        // layout at 1080x1920, childCount would stay 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Reads each bound row's airport-name text in position order.
        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.text_airport_name).text.toString()
        }
        assertEquals(listOf("Paris Charles de Gaulle (CDG)", "Amsterdam Schiphol (AMS)"), shown)
        // the list screen is reported to both analytics channels
        assertTrue(gtmEvents.any { it.second["z_support"] != null })
        // Exactly one page view means the list screen reported itself once.
        assertEquals(1, pageViews.size)

        // Back on the list screen finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun turningThePhoneOnTheList_keepsTheOneListScreen() {
        val intent = AirportMapComponent.createAirportMapIntent(RuntimeEnvironment.getApplication(), listOf(paris, amsterdam))!!
        val controller = Robolectric.buildActivity(AirportMapsActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()

        // Recreates the activity as a rotation does; a count above 1 would mean the list screen
        // was pushed again on restore.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertEquals(1, controller.get().supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun gatesAndBeltsBecomeTheMapsSearchTerms() {
        val gate = AirportMapSearchCategoryEnum.GATE
        // The prefix that every expected search string shares, built from the category's key and
        // value prefix.
        val term = "${gate.key}:${gate.valuePrefix}"
        // a gate is searched with and without "(departure)", its number without leading zeros
        assertEquals(listOf(listOf("$term K30"), listOf("$term K30 (departure)")), "k0030".buildSearchParams(gate))
        // All zeros keep a single 0 instead of becoming empty.
        assertEquals(listOf(listOf("$term 0"), listOf("$term 0 (departure)")), "000".buildSearchParams(gate))
        // what is no gate number gives no search at all
        assertEquals(emptyList<List<String>>(), "AB12".buildSearchParams(gate))
        // A leading space makes the value invalid, because it is not trimmed.
        assertEquals(emptyList<List<String>>(), " 12".buildSearchParams(gate))

        val belt = AirportMapSearchCategoryEnum.BAGGAGE_BELT
        // A belt gets a single search with no departure variant; 007 becomes 7.
        assertEquals(listOf(listOf("${belt.key}:${belt.valuePrefix} 7")), "007".buildSearchParams(belt))
    }

    @Test
    fun aRouteFromTheTripIsOnlyTakenAtTheAirportsThatHaveOne() {
        val trip = MapNavigationData(from = "D12", to = "F40")
        // The airport code matches regardless of case: lower-case cdg and upper-case AMS both take
        // the trip's from and to.
        assertEquals("D12" to "F40", getFromToPair(trip, "cdg"))
        assertEquals("D12" to "F40", getFromToPair(trip, "AMS"))
        // An airport without route support, or a missing trip, gives a pair of nulls.
        assertEquals(null to null, getFromToPair(trip, "NCE"))
        assertEquals(null to null, getFromToPair(null, "CDG"))
    }
}

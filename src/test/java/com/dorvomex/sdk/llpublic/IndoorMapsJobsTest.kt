/*
 * Runs the SDK's venue list, POI search, navigation, asset caching, theme and shortcut loading
 * against a local StubServer, plus one test that opens the app's airport-maps link. Each test
 * starts the server, grants the network-state permission, makes sure WorkManager exists and
 * initializes the SDK. Only after that does it point LLConfiguration's asset and REST URLs at the
 * server, so every later call reads those addresses. The private helpers wrap the callback APIs.
 * Each one keeps whatever the callback delivers in a local variable and either returns it or
 * raises AssertionError.
 */
package com.dorvomex.sdk.llpublic

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.Locale
import com.dorvomex.sdk.llprivate.CustomActionBehavior
import com.dorvomex.sdk.llprivate.NavSegment
import com.dorvomex.sdk.llprivate.NavSegmentType
import com.dorvomex.sdk.llprivate.consolidateNavSegments
import com.dorvomex.sdk.llprivate.fileForAssetKey
import com.dorvomex.sdk.llprivate.keyVenueData
import com.dorvomex.sdk.llprivate.loadJSONAssetKeyAndMaybeCacheToDisk
import com.dorvomex.sdk.llprivate.loadLLCustomActions
import com.dorvomex.sdk.llprivate.loadLLUITheme
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.airport_maps.ui.activity.AirportMapsActivity
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.test.openLink
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking

/**
 * The airport-maps jobs through the SDK's public API, as the app calls it (AirportMapComponent,
 * AirportMapFragment), against the stand-in venue server and its small venues "ams" and "cdg"; the
 * airport-maps link opens the map of its airport with the venue code the app's asset gives it.
 */
@RunWith(RobolectricTestRunner::class)
class IndoorMapsJobsTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own server. It is
     * started in setUp and closed in stop.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The SDK checks ACCESS_NETWORK_STATE before it goes online.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).apply {
            // The two arrays are parallel: the flag at index 0 marks the permission at index 0 as
            // granted.
            requestedPermissions = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        // The app's start-up initializer makes WorkManager; the SDK refreshes its venue list with it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // as TotoroApplication sets the SDK up (with the licence's account), then the venue server's address
        AirportMapComponent.initializeDorvoMex(context, "test-account")
        LLConfiguration.singleton.also {
            // The venue list builds file URLs from this base. For example, the nav file of ams
            // 1.0.0 becomes baseUrl + "venues/files/ams/1.0.0/nav.json".
            it.assetsBaseURL = server.baseUrl + "venues/"
            it.restAPIBaseURL = server.baseUrl + "rest/"
        }
    }

    @After
    fun stop() = server.close()

    /**
     * This relies on the callback having run before getVenueList returns. If it has not, result is
     * still null and the helper fails with "no venue list: null".
     */
    private fun venueList(): LLVenueList {
        var result: Any? = null
        LLVenueDatabase().getVenueList(object : LLOnGetVenueListCallback {
            override fun successCallback(venueList: LLVenueList) { result = venueList }
            override fun failureCallback(throwable: Throwable) { result = throwable }
        })
        // A failure stores a Throwable, which fails the cast, so its text ends up in the assertion
        // message.
        return result as? LLVenueList ?: throw AssertionError("no venue list: $result")
    }

    /**
     * Each inner list is one alternative set of terms, and the POI names come back in result
     * order.
     */
    private fun search(venueID: String?, terms: List<List<String>>): List<String> {
        var result: Any? = null
        LLPOIDatabase().getSearchResults(venueID, terms, null, null, null, Locale.ENGLISH, object : LLOnGetSearchResultsCallback {
            override fun successCallback(pois: MutableList<LLPOI>) { result = pois.map { it.name } }
            override fun failureCallback(throwable: Throwable) { result = throwable }
        })
        @Suppress("UNCHECKED_CAST")
        return result as? List<String> ?: throw AssertionError("search failed: $result")
    }

    /**
     * A failed lookup becomes the cause of the AssertionError, so its stack trace is kept.
     */
    private fun route(from: String, to: String, type: LLNavAccessibilityType): LLNavPath =
        directions(from, to, type).let { it as? LLNavPath ?: throw AssertionError("no route: $it", it as? Throwable) }

    /**
     * The single() call needs exactly one match. With zero or several matches it throws inside the
     * callback.
     */
    private fun poi(terms: List<List<String>>): LLPOI {
        var result: Any? = null
        LLPOIDatabase().getSearchResults("AMS", terms, null, null, null, Locale.ENGLISH, object : LLOnGetSearchResultsCallback {
            override fun successCallback(pois: MutableList<LLPOI>) { result = pois.single() }
            override fun failureCallback(throwable: Throwable) { result = throwable }
        })
        return result as? LLPOI ?: throw AssertionError("no POI: $result")
    }

    /**
     * This returns the raw result, LLNavPath or Throwable, so one test can check the failure case.
     * The venue defaults to "AMS".
     */
    private fun directions(from: String, to: String, type: LLNavAccessibilityType, venue: String = "AMS"): Any? {
        var result: Any? = null
        LLNavigationDatabase().getDirections(venue, LLNavigationPointForPOI(from), LLNavigationPointForPOI(to), type, emptyMap(),
            object : LLOnGetDirectionsCallback {
                override fun successCallback(navPath: LLNavPath) { result = navPath }
                override fun failureCallback(throwable: Throwable) { result = throwable }
            })
        return result
    }

    @Test
    fun pickAnAirport_theVenueListNamesItsVersionAndFiles() {
        // The list is keyed by the lowercase venue code, while airportCode holds "AMS". getValue
        // throws if the key is missing.
        val entry = venueList().getValue("ams")
        assertEquals("1.0.0", entry.assetVersion)
        assertTrue(entry.files.pois.startsWith(server.baseUrl))
    }

    @Test
    fun theVenueListIsCachedOnTheDevice_andReadBackWhenTheServerIsGone() {
        // The first call fills the on-device cache. After the server is closed, the second call
        // can only be answered from that cache. The expected URL still uses baseUrl, which keeps
        // its string after close.
        venueList()
        server.close()
        val entry = venueList().getValue("ams")
        assertEquals("AMS", entry.airportCode)
        assertEquals(server.baseUrl + "venues/files/ams/1.0.0/nav.json", entry.files.nav)
    }

    @Test
    fun searchPointsOfInterest_withTheAppsGateAndBeltTerms() {
        // as buildSearchParams makes them: a GATE search tries the gate with and without "(departure)"
        assertEquals(listOf("Gate K30"), search("AMS", listOf(listOf("gate:Gate K30"), listOf("gate:Gate K30 (departure)"))))
        assertEquals(listOf("Baggage Belt 5"), search("AMS", listOf(listOf("baggage.claim:Baggage Belt 5"))))
        // the category prefix filters: a gate term finds no belt, and an unknown name finds nothing
        assertEquals(emptyList<String>(), search("AMS", listOf(listOf("gate:Baggage Belt 5"))))
        assertEquals(emptyList<String>(), search("AMS", listOf(listOf("gate:Gate Z99"))))
    }

    @Test
    fun aPointOfInterestsOpeningHours_arePerWeekdayFromTheVenueData() {
        // "mo-fr 6:00-22:00;sa-su 8:00-20:00", found by its keyword
        val coffee = poi(listOf(listOf("coffee")))
        assertEquals("Coffee Corner", coffee.name)
        // The "mo-fr" range expands to five separate weekdays, and the times print in English
        // 12-hour form.
        assertEquals(
            "[Monday 6:00 AM – 10:00 PM; Tuesday 6:00 AM – 10:00 PM; Wednesday 6:00 AM – 10:00 PM; Thursday 6:00 AM – 10:00 PM; " +
                "Friday 6:00 AM – 10:00 PM; Saturday 8:00 AM – 8:00 PM; Sunday 8:00 AM – 8:00 PM]",
            coffee.hours.toString())
    }

    @Test
    fun routeBetweenTwoGates_takesTheShortestPathWithItsWalkTime() {
        // The arguments are POI ids of the venue data, from Gate D7 to Gate K30.
        val path = route("1001", "1002", LLNavAccessibilityType.Direct)
        // D7 -> hub 2.0 -> corridor 3.0 -> K30 1.5; the way round through the pier takes 10.0
        assertEquals(6.5, path.transitTime(), 1e-9)
        val segments = path.segments(Locale.ENGLISH)
        // The last segment's destination is the goal's POI name.
        assertEquals("Gate K30", segments.last().destination)
    }

    @Test
    fun routeToABaggageBelt_accessibleRouteAvoidsTheEscalator() {
        val direct = route("1001", "1004", LLNavAccessibilityType.Direct)
        val accessible = route("1001", "1004", LLNavAccessibilityType.Accessible)
        // The Accessible route costs 9.8 against 5.5 for the direct one, so Accessible takes a
        // longer path to keep off the escalator.
        assertEquals(5.5, direct.transitTime(), 1e-9)
        // the steps, each with its walk time, down the escalator to the belt; the last walk counts its own edge
        assertEquals(
            listOf("Begin route at | Gate D7", "Walk 2 minutes to | Escalator", "Take the escalator down to | Arrivals Level 0", "Walk 3 minutes to | Baggage Belt 5"),
            direct.segments(Locale.ENGLISH).map { it.instruction + " | " + it.destination })
        // hub -> corridor 3.0 -> elevator 1.8 -> belt 3.0 instead of the 1.0 escalator
        assertEquals(9.8, accessible.transitTime(), 1e-9)
    }

    @Test
    fun threeTrainRidesWithWalksBetween_becomeOneStepWithAllTheirStopsAndMinutes() {
        // Only the type and the minutes vary, and every other field stays constant.
        fun step(type: NavSegmentType, minutes: Double) = NavSegment("", "", type, false, "", "", 0, minutes, 1, 0)
        val steps = listOf(step(NavSegmentType.Starting, 0.0), step(NavSegmentType.Walk, 1.0), step(NavSegmentType.Train, 3.0),
            step(NavSegmentType.Walk, 1.0), step(NavSegmentType.Train, 4.0), step(NavSegmentType.Walk, 1.0), step(NavSegmentType.Train, 5.0))
        // The last consolidated segment is the merged ride.
        val ride = consolidateNavSegments(steps, Locale.ENGLISH).last()
        // Three train legs give three stops. 12.0 is 3 + 4 + 5, the train minutes alone, so the
        // 1-minute walks between rides are not added to it.
        assertEquals(3 to 12.0, ride.stopsCount to ride.estimatedTime)
    }

    @Test
    fun aVenueFileDownloadedForAnotherAccount_isCachedUnderThatAccount() = runBlocking {
        val files = venueList().getValue("ams").files
        // This is a suspend call, which is why the test runs in runBlocking. The cache path must
        // be built from the same account, venue, version and key.
        loadJSONAssetKeyAndMaybeCacheToDisk("other-account", "ams", "1.0.0", keyVenueData("ams"), files)
        assertTrue(fileForAssetKey("other-account", "ams", "1.0.0", keyVenueData("ams"), ".json").exists())
    }

    @Test
    fun routeWithAnUnknownPoint_failsInsteadOfAnswering() {
        // "9999" names no POI, so the callback must report a failure rather than a path.
        assertTrue(directions("1001", "9999", LLNavAccessibilityType.Direct) is Throwable)
    }

    @Test
    fun theMapScreensThemeAndShortcutsLoadFromTheAppsAssets() = runBlocking {
        // the airport fragment picks the AMS shortcuts for Schiphol
        LLConfiguration.getSingleton().customActionsFilePathRelativeToAssetsDir = "dorvomex/AMSLLCustomActions.json"
        val actions = loadLLCustomActions()
        assertEquals(CustomActionBehavior.Search, actions.first().behavior)
        assertEquals("gate", actions.first().value)
        // dark mode takes the dark colours over the default theme, the rest stays
        LLConfiguration.getSingleton().setDarkMode(true)
        val dark = loadLLUITheme()
        LLConfiguration.getSingleton().setDarkMode(false)
        val light = loadLLUITheme()
        // Only the background has to differ. The primary colour comes from the default theme in
        // both modes.
        assertTrue(dark.globalBackground != light.globalBackground)
        assertEquals(light.globalPrimary, dark.globalPrimary)
    }

    @Test
    @Config(application = StartApplication::class)
    fun theAirportMapsLinkOpensTheGateOnTheMapOfItsAirport_whoseVenueRoutesThere() {
        // The last intent that openLink returns is taken as the one for the map screen.
        val map = openLink(ApplicationProvider.getApplicationContext(), "https://link.totoro.example/airport-maps?airport=CDG&gate=F40").last()
        assertEquals(AirportMapsActivity::class.java.name, map.component?.className)
        assertEquals("F40", map.getStringExtra("MAPS_GATE"))
        // The link's airport must become exactly one SupportedAirport in the extras.
        val airport = map.getParcelableArrayListExtra("MAPS_LIST", SupportedAirport::class.java)!!.single()
        // The English map-code entry gives the venue code that keys the venue list.
        assertEquals("CDG" to "cdg", airport.airportCode to airport.mapCode.single { it.language == "en" }.code)

        // the map shows the venue of that code, from the venue server, and routes F21 -> hub 2.5 -> F40 2.0
        assertEquals("CDG", venueList().getValue("cdg").airportCode)
        val path = directions("2001", "2002", LLNavAccessibilityType.Direct, "CDG") as LLNavPath
        // The path takes 2.5 to the hub plus 2.0 to F40, which gives 4.5.
        assertEquals(4.5, path.transitTime(), 1e-9)
    }
}

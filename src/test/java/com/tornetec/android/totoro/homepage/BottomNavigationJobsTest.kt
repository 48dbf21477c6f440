/*
 * Tests NavigationMenuEventTracking with its analytics, session and experiment collaborators all
 * replaced by one proxy factory. Each proxied call is recorded in sent as its name and arguments,
 * except getUser, which answers with the current user, and toString. A test can therefore change
 * user between calls to change what the tracking sees, and then assert on the whole recorded
 * sequence.
 */
package com.tornetec.android.totoro.homepage

import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.NavigationMenuEventParamUseCase
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Switching and tapping the tabs of the bottom navigation: the open-screen event names the tab
 * opened and the tab left, and a tap on the profile tab is reported by the kind of user signed in.
 */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationJobsTest {

    /**
     * Calls from all three collaborators land in this one list, in call order, so single() below
     * also proves that only one call was made across them.
     */
    private val sent = mutableListOf<Pair<String, Any?>>()
    /**
     * Read on every getUser call, so reassigning it takes effect on the next tracking call.
     */
    private var user = User()

    /**
     * reified lets T::class.java name the interface at each call site. Recorded calls return null,
     * so they only suit methods that return nothing or an object.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when (method.name) {
                "getUser" -> user
                "toString" -> T::class.java.simpleName
                else -> { sent += method.name to args?.toList(); null }
            }
        } as T

    private val tracking = NavigationMenuEventTracking(recorder<IFirebaseRepository>(), NavigationMenuEventParamUseCase(recorder<ISessionRepository>()), recorder<IOptimizelyRepository>())

    @Test
    fun switchingTabsSendsTheOpenedAndLeftTabs() {
        tracking.trackTabSwitch(BottomNavigationItemsList.FlightStatus(), BottomNavigationItemsList.TripList(), true)
        val (name, args) = sent.single()
        assertEquals("sendEventLegacy", name)
        // The first argument of sendEventLegacy is the event name and the second is its parameter
        // map.
        val (event, params) = args as List<*>
        assertEquals("flight_info_open", event)
        assertEquals(mapOf("z_support" to "flight_info_open", "ti" to "trip_current_overview", "dl" to "button",
            "z_eventtype" to "flight_info_open", "z_eventvalue" to "flight_info",
            "z_application" to "navigation", "z_eventplace" to "navigation"), params)
    }

    @Test
    fun profileTapIsNamedByTheSignedInUser() {
        // Signed in with the default User(), which has no memberships; this call gives the first
        // expected button value.
        tracking.trackTabBarClick(BottomNavigationItemsList.Profile())
        user = User(memberships = listOf("MYA"))
        tracking.trackTabBarClick(BottomNavigationItemsList.Profile())
        // Takes the BUTTON entry from the second argument of each recorded call. Any recorded call
        // without a map there would fail the cast.
        val buttons = sent.map { (_, args) -> ((args as List<*>)[1] as Map<*, *>)[OptimizelyEventProperty.BUTTON] }
        assertEquals(listOf("flying_blue", "account"), buttons)
    }
}

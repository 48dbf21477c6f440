/*
 * Turns a bottom navigation item into the fixed strings that navigation tracking sends: a button
 * name for tab-bar clicks, the previous-screen name for the open event, and a wrapper of support
 * prefix, event type prefix and event value. Each mapping is an exhaustive when over the item's
 * subtypes, so a new item type fails to compile until every mapping gets a branch. Only the
 * Profile button name reads session state, so that result can change between calls with the same
 * item.
 */
package com.tornetec.android.totoro.homepage.analytics.usecase

import com.garneren.mobile.android.cul.session.ISessionRepository
import com.tornetec.android.totoro.homepage.analytics.NavigationMenuValuesEventWrapper
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList

class NavigationMenuEventParamUseCase(private val sessionRepository: ISessionRepository) {

    /**
     * Profile's name depends on whether the current session user has a membership, checked anew on
     * every call; all other tabs map to a constant.
     */
    fun getButtonName(navItem: BottomNavigationItemsList): String {
        return when (navItem) {
            is BottomNavigationItemsList.Home -> "home"
            is BottomNavigationItemsList.EBT -> "buy_now"
            is BottomNavigationItemsList.TripList -> "trip"
            is BottomNavigationItemsList.FlightStatus -> "flight_status"
            is BottomNavigationItemsList.Profile -> if (sessionRepository.user.hasMyaMembership()) {
                "account"
            } else {
                "flying_blue"
            }
        }
    }

    /**
     * Get previous navigation item name. For TripList, need to know if tab is current or past trips, to differentiate.
     * @return "trip_current_overview" for current trips tab, "trip_past_overview" for previous trips tab.
     */
    fun getPreviousTabName(previousTab: BottomNavigationItemsList, isCurrent: Boolean): String {
        // Example: leaving TripList with isCurrent false gives trip_past_overview; isCurrent is
        // ignored for every other tab.
        return when (previousTab) {
            is BottomNavigationItemsList.Home -> "homepage_homepage"
            is BottomNavigationItemsList.EBT -> "booking_bookatrip"
            is BottomNavigationItemsList.TripList -> if (isCurrent) "trip_current_overview" else "trip_past_overview"
            is BottomNavigationItemsList.Profile -> "profile_account"
            is BottomNavigationItemsList.FlightStatus -> "flight_status"
        }
    }

    /**
     * Builds the three strings separately; only eventValue differs from the prefixes, e.g.
     * TripList gives trip, trip and my_trips, and the tracker then sends trip_open as the screen
     * name.
     */
    fun buildEventWrapper(tabItem: BottomNavigationItemsList): NavigationMenuValuesEventWrapper {
        val supportPrefix = when (tabItem) {
            is BottomNavigationItemsList.Home -> "homepage"
            is BottomNavigationItemsList.EBT -> "booking"
            is BottomNavigationItemsList.TripList -> "trip"
            is BottomNavigationItemsList.Profile -> "profile"
            is BottomNavigationItemsList.FlightStatus -> "flight_info"
        }

        // Gives the same string as supportPrefix for every tab; editing one mapping does not
        // change the other.
        val eventTypePrefix = when (tabItem) {
            is BottomNavigationItemsList.Home -> "homepage"
            is BottomNavigationItemsList.EBT -> "booking"
            is BottomNavigationItemsList.TripList -> "trip"
            is BottomNavigationItemsList.Profile -> "profile"
            is BottomNavigationItemsList.FlightStatus -> "flight_info"
        }

        val eventValue = when (tabItem) {
            is BottomNavigationItemsList.Home -> "home"
            is BottomNavigationItemsList.EBT -> "book"
            is BottomNavigationItemsList.TripList -> "my_trips"
            is BottomNavigationItemsList.Profile -> "profile"
            is BottomNavigationItemsList.FlightStatus -> "flight_info"
        }

        return NavigationMenuValuesEventWrapper(
            supportPrefix = supportPrefix,
            eventTypePrefix = eventTypePrefix,
            eventValue = eventValue
        )
    }

    companion object
}

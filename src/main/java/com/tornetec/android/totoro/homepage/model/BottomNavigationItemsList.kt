/*
 * Defines the fixed set of bottom navigation entries, each pairing a title string resource, an
 * inactive and an active drawable and a route string. Every entry supplies all of these by
 * default, so constructing one with no arguments yields the standard tab. The five route strings
 * (home, trip_list, flight_status, ebt and profile) are distinct, so a route matches back to
 * exactly one entry.
 */
package com.tornetec.android.totoro.homepage.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R

/**
 * This sealed class is the representation of all possible navigation items that can be used
 * inside the bottom navigation composable.
 */
sealed class BottomNavigationItemsList(
    @StringRes open val title: Int,
    @DrawableRes open val defaultIcon: Int,
    @DrawableRes open val activeIcon: Int,
    open val screenRoute: String,
    open val indicator: Boolean = false
) {
    /**
     * Because Home is a data class with all-default values, any Home() built without arguments
     * equals any other one, so entries compare by value rather than by identity.
     */
    data class Home(
        override val title: Int = R.string.tabbar_home,
        override val defaultIcon: Int = R.drawable.icon_home,
        override val activeIcon: Int = R.drawable.icon_home_active,
        override val screenRoute: String = "home"
    ) : BottomNavigationItemsList(title, defaultIcon, activeIcon, screenRoute)

    data class TripList(
        override val title: Int = R.string.tabbar_mmb,
        override val defaultIcon: Int = R.drawable.icon_calendar,
        override val activeIcon: Int = R.drawable.icon_calendar_active,
        override val screenRoute: String = "trip_list"
    ) : BottomNavigationItemsList(title, defaultIcon, activeIcon, screenRoute)

    data class FlightStatus(
        override val title: Int = R.string.tabbar_flight_times,
        override val defaultIcon: Int = R.drawable.icon_clock,
        override val activeIcon: Int = R.drawable.icon_clock_active,
        override val screenRoute: String = "flight_status"
    ) : BottomNavigationItemsList(title, defaultIcon, activeIcon, screenRoute)

    data class EBT(
        override val title: Int = R.string.tabbar_ebt,
        override val defaultIcon: Int = R.drawable.icon_flight,
        override val activeIcon: Int = R.drawable.icon_flight_active,
        override val screenRoute: String = "ebt"
    ) : BottomNavigationItemsList(title, defaultIcon, activeIcon, screenRoute)

    /**
     * Profile is the only entry that takes indicator as a constructor parameter and passes it to
     * the base; the other four always report the base default of false.
     */
    data class Profile(
        override val title: Int = R.string.tabbar_dashboard,
        override val defaultIcon: Int = R.drawable.icon_profile,
        override val activeIcon: Int = R.drawable.icon_profile_active,
        override val screenRoute: String = "profile",
        override val indicator: Boolean = false
    ) : BottomNavigationItemsList(title, defaultIcon, activeIcon, screenRoute, indicator)
}

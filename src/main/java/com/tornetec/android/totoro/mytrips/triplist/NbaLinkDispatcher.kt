package com.tornetec.android.totoro.mytrips.triplist

import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions

/**
 * A dispatcher that will dispatch the url link in parameter to the trip list screen.
 * @constructor Creates an instance of [NbaLinkDispatcher].
 * @param actions The actions to be dispatched to the trip list screen.
 */
class NbaLinkDispatcher(private val actions: TripListActions) {

    /**
     * Function that dispatch the url link to the trip list's actions.
     * @param link The url [String] that will be dispatch to the trip list screen.
     */
    fun dispatchNbaLink(link: String) = actions.onNbaLinkClick(link)
}

package com.tornetec.android.totoro.mytrips.triplist

import android.content.Intent
import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions

/**
 * A dispatcher that will dispatch the Intent in parameter to the trip list screen.
 * @constructor Creates an instance of [NbaIntentDispatcher].
 * @param actions The actions to be dispatched to the trip list screen.
 */
class NbaIntentDispatcher(private val actions: TripListActions) {

    /**
     * Function that dispatch the Intent to the trip list's actions.
     * @param intent The native [Intent] that will be dispatch to the trip list screen.
     */
    fun dispatchNbaIntent(intent: Intent) = actions.onNbaIntentClick(intent)
}

/*
 * Callbacks the trip list UI fires to add, open or refresh trips, follow links and launch intents;
 * @Stable lets Compose treat implementations as stable.
 */
package com.tornetec.android.totoro.mytrips.triplist.interfaces

import android.content.Intent
import androidx.compose.runtime.Stable

@Stable
interface TripListActions {
    fun onAddTripClicked()
    fun onTripLinkClicked(link: String)
    fun onTripClicked(tripId: String)
    fun onRefresh()
    fun onLaunchIntent(intent: Intent)
}

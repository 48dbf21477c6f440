/*
 * Shows the trip-detail NBA card in the trip list by adapting that card's action interface to a
 * single click callback.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailNbaCard
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

@Composable
fun TripListNbaCard(
    modifier: Modifier = Modifier,
    nba: ConnectionItem.Nba,
    automationPrefix: String,
    forceHideMinimalInfoToggle: Boolean = true,
    onClick: () -> Unit,
) {
    TripDetailNbaCard(
        modifier = modifier,
        data = nba,
        actions = object : TripDetailActions {
            override fun onNbaClicked(nbaData: ConnectionItem.Nba) {
                onClick()
            }
        }
    )
}

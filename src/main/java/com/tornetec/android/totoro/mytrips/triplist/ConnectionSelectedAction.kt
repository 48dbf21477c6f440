/*
 * On invoke, hands the stored connection item and reservation to onSelect, but only when both are
 * non-null.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal class ConnectionSelectedAction(
    private val nba: ConnectionItem.Nba?,
    private val reservation: Reservation?,
    private val onSelect: (ConnectionItem.Nba, Reservation) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The nested lets make the call a silent no-op if either value is null.
        nba?.let { nbaItem ->
            reservation?.let { reservationItem ->
                onSelect(nbaItem, reservationItem)
            }
        }
    }
}

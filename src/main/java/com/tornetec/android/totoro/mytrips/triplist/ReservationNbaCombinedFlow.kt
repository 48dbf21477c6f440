/*
 * Merges several per-reservation card streams into one. Whenever any input changes, it emits the
 * card paired with the reservation that getEarliestReservation picks among the current non-null
 * pairs.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.reservation.extension.getEarliestReservation
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ReservationNbaCombinedFlow(
    private val flows: Array<Flow<Pair<Reservation, ConnectionItem.Nba>?>>
) : Flow<Pair<Reservation, ConnectionItem.Nba>?> {
    override suspend fun collect(collector: FlowCollector<Pair<Reservation, ConnectionItem.Nba>?>) {
        val combinedFlow =
            combine(*flows){ array: Array<Pair<Reservation, ConnectionItem.Nba>?> ->
                val earliestReservationId = array
                    .mapNotNull { it?.first }
                    .getEarliestReservation()
                    ?.reservationId

                // Null when no input currently holds a pair or none is picked. If several pairs
                // share the picked reservation id, the first in array order is emitted. Nothing is
                // emitted until every input has emitted once.
                return@combine earliestReservationId?.let { reservationId ->
                    array.firstOrNull { it?.first?.reservationId == reservationId }
                }
            }
        combinedFlow.collect(collector)
    }
}

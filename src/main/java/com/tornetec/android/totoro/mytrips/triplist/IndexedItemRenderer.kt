/*
 * Draws one row of a lazy trip list by index, inside a full-width box that animates item changes.
 * Upcoming trips get the connection item only for the matching reservation, plus remembered
 * callback wrappers. Past trips get the raw callbacks.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListPastTrip
import com.tornetec.android.totoro.mytrips.triplist.composables.TripListUpcomingTrip
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem

internal class IndexedItemRenderer(
    private val items: List<TripListItem>,
    private val nba: ConnectionItem.Nba?,
    private val reservation: Reservation?,
    private val onConnectionSelected: (ConnectionItem.Nba, Reservation) -> Unit,
    private val onBookingCodeSelected: (String) -> Unit,
    private val onCodeSelected: (String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val item = items[index]
        Box(
            with(scope) {
                // The modifier is built inside the LazyItemScope because animateItem is only
                // available there.
                Modifier
                    .fillMaxWidth()
                    .animateItem()
            }
        ) {
            when (item) {
                is TripListItem.UpcomingTripListItem -> {
                    // Example: with reservation id ABC, only the trip whose booking code is ABC
                    // gets the connection. A null reservation matches only a null booking code.
                    TripListUpcomingTrip(
                        upcomingTrip = item,
                        firstConnectionItem = nba.takeIf { reservation?.reservationId == item.bookingCode },
                        onConnectionSelected = remember(nba, reservation, onConnectionSelected) {
                            // Keyed on all three inputs, so a new action is built only when one of
                            // them changes.
                            ConnectionSelectedAction(
                                nba,
                                reservation,
                                onConnectionSelected
                            )
                        },
                        onBookingCodeSelected = remember(onBookingCodeSelected) {
                            // Remembered per callback, so recomposition reuses the same wrapper
                            // while the callback stays the same.
                            BookingCodeSelectedAction(onBookingCodeSelected)
                        },
                        onCodeSelected = remember(onCodeSelected) {
                            CodeSelectedAction(onCodeSelected)
                        }
                    )
                }

                is TripListItem.PastTripListItem -> {
                    // Past trips get the callbacks directly, without remembered wrappers.
                    TripListPastTrip(
                        pastTrip = item,
                        onBookingCodeSelected = onBookingCodeSelected,
                        onCodeSelected = onCodeSelected
                    )
                }
            }
        }
    }
}

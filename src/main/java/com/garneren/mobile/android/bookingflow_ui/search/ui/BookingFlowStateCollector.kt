/*
 * Mirrors each booking flow state into the view model's streams for multi-city data, travel data,
 * search type and notification, in that order. When the state reports a cabin mismatch, it picks
 * an available cabin class and sends it to the repository. The view model's fromDeeplink flag is
 * shared state: it is read to build the notification, then reset or set at the end of each
 * emission.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.toBookingNotification
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.extension.findAvailableCabinClass
import com.garneren.mobile.android.bookingflow_ui.search.extension.toCodeLabelPair
import com.garneren.mobile.android.bookingflow_ui.search.extension.toMultiCityTravelData
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import kotlinx.coroutines.flow.FlowCollector

internal class BookingFlowStateCollector(
    private val model: BookingSearchViewModel,
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        val type = value.searchType

        model.multiCityDataMutable.emit(value.toMultiCityTravelData())
        model.travelDataMutable.emit(value.toTravelDataState())
        model.searchTypeMutable.emit(type)
        // The notification is built with fromDeeplink as it was before this emission, because the
        // branch below may change the flag.
        val notification = value.toBookingNotification(model.fromDeeplink)
        model.bookingNotificationMutable.emit(notification)

        // on a cabin mismatch, pass an available cabin class to the repository
        if (model.fromDeeplink || !notification.cabinNotMatchingError || !value.availableCabinClassList.isNotEmptyCollection()
        ) {
            // This branch runs if the flag was already set, there is no cabin mismatch, or no
            // classes are available, and it clears the flag. For example, a mismatch right after a
            // lookup set the flag is not handled again.
            model.fromDeeplink = false
        } else {
            // This branch runs only when the flag is false, there is a mismatch and the list is
            // non-empty. If no match is found, nothing is sent and the flag stays false.
            value.availableCabinClassList.findAvailableCabinClass(
                selectedCabinClassCode = value.selectedCabinClassCode,
                listReferenceCabinClasses = value.referenceCabinClasses,
            )?.let {
                model.bookingFlowRepository.setCurrency(
                    it.toCodeLabelPair().first,
                )
                // Setting the flag makes the next state take the reset branch instead of repeating
                // the lookup.
                model.fromDeeplink = true
            }
        }
    }
}

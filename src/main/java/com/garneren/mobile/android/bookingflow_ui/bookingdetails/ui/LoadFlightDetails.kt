/*
 * Publishes flight details for the booking details screen to flightDetailsStateFlow: Loading
 * first, then either Success or Error. Itinerary details in the shared data take precedence.
 * Otherwise, details are loaded by flight detail link through flightDetailsCache and turned into
 * timeline sections for the selected cabin. Any exception, including a missing link, ends in
 * Error.
 */
package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailSharedData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toTimelineSections
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.TimeLineSelectedCabin
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toTimelineSections
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState

suspend fun BookingDetailsViewModel.loadFlightDetails(data: BookingDetailSharedData, tabInformation: BookingDetailTabInformation) {
    flightDetailsStateFlow.emit(
        FlightDetailsState.Loading,
    )

    try {
        // For itinerary details, getOrNull at connectionIndex leaves durationFromOrder null
        // instead of failing when the index is out of range.
        data.itineraryDetails?.let {
            flightDetailsStateFlow.emit(
                FlightDetailsState.Success(
                    it.toTimelineSections(
                        appDateFormatter = appDateFormatter,
                        connectionIndex = data.connectionIndex,
                    ),
                    FlightDetailsState.Success.FlightDetailsDuration(durationFromOrder = it.connections.getOrNull(data.connectionIndex)?.duration),
                ),
            )
            return
        } ?: run {
            data.flightDetailLink?.let { link ->
                val flightDetails = flightDetailsCache.getOrElse(link) {
                    checkNotNull(bookingFlowFeatureRepository.getFlightDetails(link))
                }
                // Storing the result lets a later call with the same link skip the repository.
                flightDetailsCache[link] = flightDetails
                // The cabin code prefers the tab's code. The tab label is used only when
                // entryPoint is FLIGHT_LIST, and commercialCabinLabel fills in otherwise or when
                // that label is null.
                flightDetailsStateFlow.emit(
                    FlightDetailsState.Success(
                        flightDetails.toTimelineSections(
                            stringProvider,
                            appDateFormatter,
                            flights,
                            TimeLineSelectedCabin(
                                code = tabInformation.cabinCode ?: data.commercialCabinCode,
                                label = (if (entryPoint == EntryPoint.FLIGHT_LIST) tabInformation.label else null) ?: data.commercialCabinLabel,
                            ),
                            entryPoint,
                            inspirationalContentVariant == OptimizelyVariationType.VARIATION_B.key,
                        ),
                        FlightDetailsState.Success.FlightDetailsDuration(durationFromOffers = flightDetails.connection?.duration),
                    ),
                )
                return
            }

            // Reached only when both itineraryDetails and flightDetailLink are null.
            throw Exception("No flight detail link found for $entryPoint and connectionIndex ${data.connectionIndex}")
        }
    } catch (exception: Exception) {
        flightDetailsStateFlow.emit(
            FlightDetailsState.Error,
        )
    }
}

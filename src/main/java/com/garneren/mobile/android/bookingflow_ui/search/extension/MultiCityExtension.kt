/*
 * Builds the multi-city search screen state from the booking flow state. Each user-entered
 * connection becomes a location that keeps its list position as connectionIndex, while passengers,
 * cabin, customer, flex fare and miles flags are copied or derived from flow-wide fields. Loading
 * flags are the negations of the matching loaded flags.
 */
package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.areDatesOrdered
import com.garneren.mobile.android.bookingflow_ui.common.extension.getCommercialCabinName
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.BookingSearchMultiCityTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.MultiCityLocation

/**
 * The airport loading pair is origin first, destination second, and comes from flow-wide flags, so
 * every location gets the same pair: with originLoaded true and destinationLoaded false, each
 * location shows false to true. The date order check runs over all connections together.
 */
internal fun BookingFlowState.toMultiCityTravelData() =
    BookingSearchMultiCityTravelDataState(
        locations = userInputConnections.mapIndexed { idx, it ->
            MultiCityLocation(
                connectionIndex = idx,
                origin = it.origin,
                destination = it.destination,
                isLoadingAirport = !originLoaded to !destinationLoaded,
                outboundDate = it.outboundDate
            )
        },
        travelParty = travelParty,
        supportedPassengerTypes = supportedPassengerTypes,
        isUnaccompaniedMinorFlow = isUmFlowState(),
        selectedCabinClassCode = selectedCabinClassCode,
        selectedCabinClassLabel = getCommercialCabinName(),
        isSelectedDatesInSequence = userInputConnections.areDatesOrdered(),
        isCustomerLoading = !customerLoaded,
        showFlexFares = shouldShowFlexFares,
        milesAndContractSelectionInfo = MilesAndContractSelectionInfo(
            isMilesSelected = isBookingWithMilesEnabled,
            shouldShowMilesAndContractOption = shouldShowMilesAndContractOption
        ),
        customer = customer
    )

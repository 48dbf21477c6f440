package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.areDatesOrdered
import com.garneren.mobile.android.bookingflow_ui.common.extension.getCommercialCabinName
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.BookingSearchMultiCityTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state.MultiCityLocation

fun BookingFlowState.toMultiCityTravelData() =
    BookingSearchMultiCityTravelDataState(
        connections = userInputConnections.mapIndexed { idx, it ->
            MultiCityLocation(
                id = idx,
                systemOriginModel = it.origin,
                systemDestinationModel = it.destination,
                originDestinationLoadingState = !multiCityOriginLoadedSystemModel to !multiCityDestinationLoadedSystemModel,
                outboundDate = it.outboundDate
            )
        },
        travelParty = travelParty,
        supportedPassengerTypes = supportedPassengerTypes,
        isUmFlowInProgress = isUmFlowState(),
        selectedCabinClassCode = selectedCabinClassCode,
        selectedCabinClassString = getCommercialCabinName(),
        isBookingMoreThanOneYearAhead = areDatesOrdered(userInputConnections),
        isCustomerLoadingForRecommendedFare = !isCustomerLoaded,
        shouldShowFlexFares = shouldShowFlexFares,
        milesAndContractSelectionInfo = MilesAndContractSelectionInfo(
            isBookingWithMilesEnabled = isBookingWithMilesEnabled,
            shouldShowMilesAndContractOption = shouldShowMilesAndContractOption
        ),
        customer = customer
    )

/*
 * Defines the fixed set of bottom sheets the flight list can open, each a data class that carries
 * the arguments its sheet needs. Each variant passes a fixed title resource, destination key and
 * automation tag prefix up to BookingBottomSheetScreen, so callers only supply the data. Every
 * variant carries connectionIndex, and the passenger variants also carry the passenger list the
 * sheet starts from. Since these are data classes, two instances with equal arguments compare
 * equal.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingBottomSheetScreen
import com.garneren.mobile.android.ui.base.compose.R

/**
 * Sealed class for bottom sheet screens in Flight List
 */
sealed class FlightListBottomSheetScreen(
    titleResId: Int? = null,
    destination: String,
    automationTagPrefix: String
) : BookingBottomSheetScreen(titleResId, destination, automationTagPrefix) {
    /**
     * The CO2 emission and the two SAF information variants differ only in their title,
     * destination and tag prefix; each carries nothing but connectionIndex.
     */
    data class Co2EmissionBottomSheetData(val connectionIndex: Int) :
        FlightListBottomSheetScreen(
            titleResId = R.string.a0,
            destination = "FLIGHT_LIST_CO2_EMISSION_BOTTOM_SHEET_DETAILS",
            automationTagPrefix = "TAG_FLIGHT_LIST_CO2_EMISSION_BOTTOM_SHEET_DETAILS"
        )

    data class BundleSafInformationBottomSheetData(val connectionIndex: Int) :
        FlightListBottomSheetScreen(
            titleResId = R.string.o0,
            destination = "FLIGHT_LIST_BUNDLE_SAF_INFO_BOTTOM_SHEET_DETAILS",
            automationTagPrefix = "TAG_FLIGHT_LIST_BUNDLE_SAF_INFO_BOTTOM_SHEET_DETAILS"
        )

    data class SafInformationBottomSheetData(val connectionIndex: Int) :
        FlightListBottomSheetScreen(
            titleResId = R.string.p0,
            destination = "FLIGHT_LIST_SAF_INFO_BOTTOM_SHEET_DETAILS",
            automationTagPrefix = "TAG_FLIGHT_LIST_SAF_INFO_BOTTOM_SHEET_DETAILS"
        )

    /**
     * c14PassengersList is the starting list for the sheet's birth date selection. This variant
     * uses the same title resource, R.string.P, as the UNMR variant below.
     */
    data class C14PassengerErrorBottomSheetData(
        val c14PassengersList: List<PassengerDataForBirthDateSelection>,
        val connectionIndex: Int
    ) :
        FlightListBottomSheetScreen(
            titleResId = R.string.P,
            destination = "FLIGHT_LIST_C14_PASSENGER_BOTTOM_SHEET_DETAILS",
            automationTagPrefix = "TAB_FLIGHT_LIST_C14_PASSENGER_BOTTOM_SHEET_DETAILS"
        )

    /**
     * Same shape as the C14 variant; kidsSoloPaxList holds the passengers whose birth date is to
     * be selected.
     */
    data class UNMRFlowDateOfBirthSelectionBottomSheetData(
        val kidsSoloPaxList: List<PassengerDataForBirthDateSelection>,
        val connectionIndex: Int
    ) :
        FlightListBottomSheetScreen(
            titleResId = R.string.P,
            destination = "FLIGHT_LIST_UNMR_FLOW_DATE_OF_BIRTH_SELECTION_BOTTOM_SHEET_DETAILS",
            automationTagPrefix = "TAG_FLIGHT_LIST_UNMR_FLOW_DATE_OF_BIRTH_SELECTION_BOTTOM_SHEET_DETAILS"
        )

    /**
     * This is the only variant with a null title, so the base class gets no title resource.
     * currentSort holds the sort in effect when the sheet opens.
     */
    data class SortingBottomSheetData(
        val currentSort: FlightListSortingType,
        val connectionIndex: Int
    ) :
        FlightListBottomSheetScreen(
            titleResId = null,
            destination = "FLIGHT_LIST_BOTTOM_SHEET_SORTING",
            automationTagPrefix = "TAG_FLIGHT_LIST_BOTTOM_SHEET_SORTING"
        )
}

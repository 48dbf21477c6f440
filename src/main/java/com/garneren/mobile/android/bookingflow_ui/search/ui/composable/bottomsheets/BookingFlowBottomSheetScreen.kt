/*
 * Models each bottom sheet the booking search can open as one subtype of a sealed class, so a when
 * over it is exhaustive. Each subtype fixes a screen name and tag and may set a title string
 * resource. Subtypes that need context for one opening carry it as fields.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets

import androidx.annotation.StringRes

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R

/**
 * titleRes defaults to null, so subtypes that omit it, such as both airport selectors, have no
 * title resource.
 */
sealed class BookingFlowBottomSheetScreen(
    @StringRes val titleRes: Int? = null,
    val screenName: String,
    val screenTag: String
) {

    /**
     * startDate and endDate are var, so they can change on an existing instance, and its equals
     * and hashCode change with them.
     */
    data class CalendarBottomSheetData(
        val searchType: SearchType,
        val connectionIndex: Int? = null,
        var startDate: Long? = null,
        var endDate: Long? = null,
    ) : BookingFlowBottomSheetScreen(
        titleRes = R.string.r,
        screenName = "BOOKING_SEARCH_BOTTOM_SHEET_CALENDAR",
        screenTag = "ebt_bottom_sheet_calendar"
    )

    data object CabinClassBottomSheetData : BookingFlowBottomSheetScreen(
        titleRes = R.string.O0,
        screenName = "BOOKING_SEARCH_BOTTOM_SHEET_CABIN_CLASS",
        screenTag = "ebt_bottom_sheet_cabin_class"
    )

    /**
     * Shares its screen name with the destination selector; only screenTag and the class itself
     * tell the two apart.
     */
    data class SelectOriginAirportBottomSheetData(
        val connectionIndex: Int,
    ) : BookingFlowBottomSheetScreen(
        screenName = "BOOKING_SEARCH_BOTTOM_SHEET_AIRPORT",
        screenTag = "ebt_bottom_sheet_origin_airport"
    )

    data class SelectDestinationAirportBottomSheetData(
        val connectionIndex: Int,
    ) : BookingFlowBottomSheetScreen(
        screenName = "BOOKING_SEARCH_BOTTOM_SHEET_AIRPORT",
        screenTag = "ebt_bottom_sheet_destination_airport"
    )

    object PassengerBottomSheetData : BookingFlowBottomSheetScreen(
        titleRes = R.string.s0,
        screenName = "BOOKING_SEARCH_BOTTOM_SHEET_PASSENGER",

        screenTag = "ebt_bottom_sheet_passenger"
    )
}

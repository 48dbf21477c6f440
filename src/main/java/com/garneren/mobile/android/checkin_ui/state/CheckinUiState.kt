/*
 * Holds the whole check-in screen state as one immutable snapshot. Every field has a default, so
 * CheckinUiState() is the empty starting state, and changes are made with copy().
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData

/**
 * Passengers are kept in three separate lists: accepted, to check in, and removed. connectionError
 * is a list, so several errors can be held at once, and totalPaxInPNR starts at zero.
 */
data class CheckinUiState(
    val checkinDataState: CheckinDataState = CheckinDataState.Empty,
    val checkinGroup: CheckinGroups? = null,
    val headerDepartureCity: String? = null,
    val headerArrivalCity: String? = null,
    val headerArrivalCityIataCode: String? = null,
    val passengerCardDataList: List<GroupedCardData> = emptyList(),
    val isSameDayReturn: Boolean = false,
    val showExitConfirmation: Boolean = false,
    val checkinAcceptedPassengerList: List<CheckinUiPassenger> = emptyList(),
    val checkinPassengerList: List<CheckinUiPassenger> = emptyList(),
    val removedPassengerList: List<CheckinUiPassenger> = emptyList(),
    val checkinUrl: String? = null,
    val umnrCheckinLink: String? = null,
    val optionalDocumentsLink: String? = null,
    val bookingCode: String? = null,
    val dangerousGoodsUrl: String? = null,
    val totalPaxInPNR: Int = 0,
    val connectionError: List<CheckinError> = emptyList(),
    val isUnaccompaniedMinor: Boolean = false,
    val flightDetailState: List<FlightDetailsState.Success> = emptyList()
)

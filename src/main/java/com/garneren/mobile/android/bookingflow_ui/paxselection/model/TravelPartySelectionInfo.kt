package com.garneren.mobile.android.bookingflow_ui.paxselection.model

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails

/**
 * What the travel party selection sheet needs from the booking search in progress: the flow,
 * the party chosen so far, the profiles that can be added and the passenger types on offer.
 */
data class TravelPartySelectionInfo(
    val flowType: FlowType,
    val selectedPassengerTypes: List<PassengerTypeData>,
    val passengerTypesWithMagicNumber: List<PassengerTypeData>,
    val availablePassengerTypeList: List<PassengerTypeData>,
    val preSelectedPassengerTypeList: List<PassengerTypeDetails>,
    val isUmFlow: Boolean,
    val isUnconnectedFqtvProfileVisible: Boolean,
)

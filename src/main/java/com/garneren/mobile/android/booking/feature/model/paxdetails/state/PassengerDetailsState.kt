package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import com.garneren.mobile.android.booking.feature.internal.extension.PreffilablePassenger
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType

/**
 * Main class for a Passenger Details page state.
 * */
data class PassengerDetailsState(
    val mainBookerCantBeChanged: Boolean = false,
    val companions: Map<String, PreffilablePassenger> = mapOf(),
    val passengerForms: Map<String, PassengerFormStatesWrapper> = mapOf(),
    val umContactForms: Map<String, PassengerFormStatesWrapper> = mapOf(),
    val termsAndConditionsForm: ConditionFormState? = null,
    val isLoggedIn: Boolean = false,
    val flowType: FlowType = FlowType.EBT,
    val searchType: SearchType = SearchType.ONE_WAY,
    val isShowingError: Boolean = false,
    val reuseUmContactForms: Boolean = false,
)

package com.garneren.mobile.android.bookingflow_ui.paxselection.model

import com.garneren.mobile.android.booking.feature.model.FlowType

/**
 * What the passenger selection shows: its rows in order, whether the selection can be confirmed,
 * the flow it was built for and whether the optional unaccompanied-minor notice is shown.
 */
data class PassengerSelectionListState(
    val items: List<PassengerSelectionListItem>,
    val isValid: Boolean,
    val flowType: FlowType,
    val showUMOptional: Boolean,
)

package com.garneren.mobile.android.bookingflow_ui.paxselection.extension

import com.garneren.mobile.android.booking.feature.extension.isUmFlow
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState

/**
 * Whether the flow under which the state was created is a UM flow.
 */
val PassengerSelectionListState.isUmFlow: Boolean
    get() = flowType.isUmFlow()

/*
 * Marks the confirmation data as loaded and stores the delivery options and the email, deriving
 * acceptance errors from the passengers of the first segment only.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper

class DeliveryOptionsStateUpdate(
    private val viewModel: CheckinConfirmationViewModel,
    private val deliveryOptions: DeliveryOptions?,
    private val email: String
) {
    fun update() {
        val state = viewModel.state
        // The error list falls back to empty when there are no segments, when the first segment
        // has no passenger list, or when deliveryOptions is null.
        viewModel.setState(
            state.copy(
                checkinConfirmationDataState = CheckinDataState.Success,
                deliveryOptions = deliveryOptions,
                userEmail = email,
                acceptanceErrorList = viewModel.state.segmentList
                    .firstOrNull()
                    ?.passengerList
                    ?.let { passengerList -> deliveryOptions?.let { with(CheckinHelper) { it.toDeliveryErrors(passengerList) } } }
                    ?: emptyList()
            )
        )
    }
}

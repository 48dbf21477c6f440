/*
 * Puts the confirmation screen into its error state after a delivery-options failure, converting
 * the exception through CheckinHelper and storing the user's email in the same state copy.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper

class DeliveryOptionsErrorStateUpdate(
    private val viewModel: CheckinConfirmationViewModel,
    private val exception: Exception,
    private val email: String
) {
    fun update() {
        viewModel.setState(
            viewModel.state.copy(
                checkinConfirmationDataState = CheckinDataState.Error(
                    with(CheckinHelper) { exception.toCheckinException() },
                    0
                ),
                userEmail = email
            )
        )
    }
}

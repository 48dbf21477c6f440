/*
 * Records the end of the UMNR form flow: an observed completion event sets Success and marks the
 * reservation refreshed, otherwise it sets Error with refreshed false.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState

class UmnrCompletionStateUpdate(
    private val viewModel: CheckinConfirmationViewModel,
    private val completionEventObserved: Boolean
) {
    fun update() {
        // Other UMNR form fields are kept through copy.
        viewModel.setUmnrState(
            viewModel.umnrFormState.copy(
                umnrDataState = if (completionEventObserved) {
                    UmnrFormDataState.Success
                } else {
                    UmnrFormDataState.Error
                },
                reservationRefreshed = completionEventObserved
            )
        )
    }
}

/*
 * Sets the UMNR form to Error and clears reservationRefreshed, keeping every other form field
 * through copy.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState

class UmnrErrorStateUpdate(
    private val viewModel: CheckinConfirmationViewModel
) {
    fun update() {
        viewModel.setUmnrState(
            viewModel.umnrFormState.copy(
                umnrDataState = UmnrFormDataState.Error,
                reservationRefreshed = false
            )
        )
    }
}

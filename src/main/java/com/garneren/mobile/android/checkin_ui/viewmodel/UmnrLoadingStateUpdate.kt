/*
 * Switches the UMNR form to Loading and, unlike the error and completion updates, leaves
 * reservationRefreshed unchanged.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrFormDataState

class UmnrLoadingStateUpdate(
    private val viewModel: CheckinConfirmationViewModel
) {
    fun update() {
        viewModel.setUmnrState(
            viewModel.umnrFormState.copy(umnrDataState = UmnrFormDataState.Loading)
        )
    }
}

/*
 * Holds a compensations link and passes it to the view model's eligibility check when check() is
 * called from a coroutine.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

class CompensationEligibilityCheck(
    private val viewModel: CheckinConfirmationViewModel,
    private val compensationsLink: String
) {
    suspend fun check() {
        viewModel.checkEligibleCompensation(compensationsLink)
    }
}

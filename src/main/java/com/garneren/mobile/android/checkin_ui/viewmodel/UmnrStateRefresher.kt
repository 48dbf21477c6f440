/*
 * Exposes the view model's UMNR state refresh as an invokable suspend object.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

internal class UmnrStateRefresher(
    private val viewModel: CheckinViewModel
) {

    suspend operator fun invoke() {
        viewModel.refreshUmnrState()
    }
}

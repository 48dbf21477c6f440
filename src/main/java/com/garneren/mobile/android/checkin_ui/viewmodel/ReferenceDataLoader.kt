/*
 * Exposes the view model's getOrFetchReferenceData call as an invokable suspend object.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_ui.state.CheckinReferenceData

internal class ReferenceDataLoader(
    private val viewModel: CheckinViewModel
) {
    suspend operator fun invoke(): CheckinReferenceData = viewModel.getOrFetchReferenceData()
}

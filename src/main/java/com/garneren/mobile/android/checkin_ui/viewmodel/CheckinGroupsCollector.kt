/*
 * Feeds check-in groups from a flow into the view model and ignores null emissions.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import kotlinx.coroutines.flow.FlowCollector

internal class CheckinGroupsCollector(
    private val viewModel: CheckinViewModel
) : FlowCollector<CheckinGroups?> {

    override suspend fun emit(value: CheckinGroups?) {
        if (value != null) {
            viewModel.updateCheckinGroups(value)
            // This is read after the update above. When it is false, the count of all passengers
            // in the groups goes into the UI state and the check-in screen is shown.
            if (!viewModel.hasCheckinGroups) {
                viewModel.updateCheckinUiState(
                    viewModel.checkinUiState.copy(totalPaxInPNR = with(CheckinHelper) { value.getAllPassengers() }.size)
                )
                viewModel.emitShowCheckinScreen(true)
            }
        }
    }

}

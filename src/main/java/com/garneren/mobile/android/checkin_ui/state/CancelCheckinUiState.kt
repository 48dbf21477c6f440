/*
 * Bundles the cancel-check-in state into one immutable value: a CheckinDataState, the check-in
 * group, several display lists and two flags.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_ui.compose.cancelcheckin.CancelCheckinConnectionOption
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

/**
 * The defaults give an empty state in which allConnectionsSelected already starts true and
 * shouldNavigate false; every field is a val, so updates need a new instance such as one made with
 * copy.
 */
data class CancelCheckinUiState(
    val checkinDataState: CheckinDataState = CheckinDataState.Empty,
    val checkinGroup: CheckinGroups? = null,
    val allConnectionsSelected: Boolean = true,
    val flightListCardDataList: List<FlightListCardData> = emptyList(),
    val cancelCheckinPassengerList: List<CheckinUiPassenger> = emptyList(),
    val connectionIdList: List<String> = emptyList(),
    val optionList: List<CancelCheckinConnectionOption> = emptyList(),
    val shouldNavigate: Boolean = false
)

package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection

/**
 * Represent a connection option (Flights that are connected with a layover)
 * Can be consider as the option of a single selection
 * @param isSelected ([Boolean])
 * @param selectedConnectionList (List of [CheckinConnection])
 */
data class CancelCheckinConnectionOption(
    val isSelected: Boolean = false,
    val selectedConnectionList: List<CheckinConnection> = emptyList(),
)

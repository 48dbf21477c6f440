/*
 * Immutable screen state whose defaults describe an empty start; updates are made by copying it
 * with changed fields.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.cul.umnr.model.UmnrConnectionModel

data class CheckinUmnrUiState(
    val umnrDataState: CheckinDataState = CheckinDataState.Empty,
    val umnrConnectionDataList : List<UmnrConnectionModel> = emptyList(),
    val showIncompleteDataWarning: Boolean = false,
    val shouldNavigate: Boolean = false
)

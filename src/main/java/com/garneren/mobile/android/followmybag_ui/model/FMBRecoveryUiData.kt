/*
 * Holds the baggage recovery screen state; the defaults give a success state with no last name and
 * no bags.
 */
package com.garneren.mobile.android.followmybag_ui.model

import com.garneren.mobile.android.followmybag_ui.state.FmbRecoveryDataState

data class FMBRecoveryUiData(
    val fmbRecoveryDataState: FmbRecoveryDataState = FmbRecoveryDataState.Success,
    val lastName: String? = null,
    val baggageRecoveryList: List<RecoveryBagUiData> = emptyList()
)

package com.garneren.mobile.android.checkin_ui.state.goshow

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_ui.model.goshow.GoShowAlternativeFlightListData

/**
 * Sealed, so a `when` over these four states is exhaustive, and adding a state forces every such
 * `when` to handle it. Errors are limited to CheckinException.
 */
sealed class GoShowDataState {

    /**
     * Defines a flow that is allowing to consume the API call for go show [GoShowDataState.Success]
     */
    data class Success(
        val goShowAlternativeFlightData: GoShowAlternativeFlightListData
    ) : GoShowDataState()

    /**
     * Default state of the go show logic
     */
    data object Empty : GoShowDataState()

    /**
     * Defines a Loading state [GoShowDataState.Loading] of the go show list of alternate flights
     */
    data object Loading : GoShowDataState()

    /**
     * Define an Error state [GoShowDataState.Error] when an error occurred
     */
    data class Error(
        val exception: CheckinException
    ) : GoShowDataState()
}

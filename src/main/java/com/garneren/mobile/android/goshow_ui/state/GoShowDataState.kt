package com.garneren.mobile.android.goshow_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.goshow_ui.model.GoShowAlternativeFlightListData

/**
 * sealed class to define different state we can have for a Alternative Flight List
 */
internal sealed class GoShowDataState {
    /**
     * no data has been retrieved
     */
    data object Empty : GoShowDataState()

    /**
     * Data is being retrieved
     */
    data object Loading : GoShowDataState()

    /**
     * An error has occurred
     * @property exception exception present in case of an error
     */
    data class Error(val exception: CheckinException) : GoShowDataState()

    /**
     * Data has been successfully retrieved
     * @property goShowAlternativeFlightData retrieved Alternative Flight List information
     */
    data class Success(val goShowAlternativeFlightData: GoShowAlternativeFlightListData) : GoShowDataState()
}

/*
 * Models loading SSCOP alternative flights as a closed set: in progress, success with UI list
 * data, or failure.
 */
package com.garneren.mobile.android.checkin_ui.state.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData

sealed class SSCOPDataState {

    data class Success(
        val sscopAlternativeFlightListUIData: SSCOPAlternativeFlightListUIData
    ) : SSCOPDataState()

    data object Loading : SSCOPDataState()

    /**
     * Failure keeps the whole CheckinException rather than only a message.
     */
    data class Error(
        val exception: CheckinException
    ) : SSCOPDataState()
}

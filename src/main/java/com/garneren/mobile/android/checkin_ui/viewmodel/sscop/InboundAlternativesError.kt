package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState

/**
 * Converts repository failures into an inbound-alternatives error state, falling back to a
 * generic message when the API error has none.
 */
internal fun SSCOPViewModel.publishInboundAlternativesError(e: CheckinException) {
    // Either a null error or a null description selects the generic string; this replaces any
    // earlier alternatives state.
    inboundAlternativesFlow().value = SSCOPInboundAlternativesState.Error(
        description = e.error?.description ?: stringProvider.getString(
            R.string.checkin_error_generic
        )
    )
}

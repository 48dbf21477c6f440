package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.extension.toAlternativeTimelineSections
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState

/**
 * Converts an already-loaded SSCOP alternative into flight detail UI state and emits it.
 *
 * Nothing is emitted when no alternative is given.
 */
internal suspend fun SSCOPViewModel.loadFlightDetail(alternative: CheckinConnectionWithAlternative?) {
    // A null alternative emits nothing, so collectors keep whatever detail state they last
    // received.
    if (alternative != null) {
        // The title reuses the alternative's label, formatted as an ISO duration.
        flightDetailFlow().emit(
            FlightDetailsState.Success(
                timelineSectionItems = alternative.toAlternativeTimelineSections(appDateFormatter),
                duration = FlightDetailsState.Success.FlightDetailsDuration(
                    formatIsoDuration(alternative.label),
                ),
            )
        )
    }
}

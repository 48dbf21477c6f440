/*
 * Holds one selected alternative connection; the null default means a fresh state has none
 * selected.
 */
package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative

data class AlternateFlightsGoShowUiState(
    val selectedAlternativeFlightConnection: CheckinConnectionWithAlternative? = null
)

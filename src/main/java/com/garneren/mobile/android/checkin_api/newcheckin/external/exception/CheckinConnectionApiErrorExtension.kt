package com.garneren.mobile.android.checkin_api.newcheckin.external.exception

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError

/**
 * Check if the list of error contains the REBOOKING_STILL_IN_PROGRESS occurrence.
 */
fun List<CheckinApiError>.containsRebookingInProgress() = this.any { error ->
    error.name == "REBOOKING_STILL_IN_PROGRESS"
}

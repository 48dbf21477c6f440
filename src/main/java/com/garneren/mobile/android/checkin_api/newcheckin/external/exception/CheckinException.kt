package com.garneren.mobile.android.checkin_api.newcheckin.external.exception

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError

/**
 * The error may be null, and no message is passed, so message is null.
 */
data class CheckinException(
    /**
     * Error returned by the Application APIs when necessary
     */
    val error: CheckinApiError? = null
) : Exception()

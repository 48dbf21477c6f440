/*
 * Severity levels of check-in errors; CheckinResponse.hasErrorSeverity looks only for ERROR.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model

/**
 * Without val, value is only a constructor parameter and is not stored on the entries.
 */
enum class CheckinSeverity(value: String) {
    ERROR("ERROR"),

    WARNING("WARNING"),

    ATTENTION("ATTENTION"),

    INFORMATIONAL("INFORMATIONAL")
}

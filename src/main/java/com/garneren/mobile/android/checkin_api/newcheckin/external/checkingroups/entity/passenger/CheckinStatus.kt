/*
 * Enumerates the five check-in states; declaration order sets each ordinal.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

enum class CheckinStatus {
    ACCEPTED,
    STANDBY,
    ALLOWED_TO_PRINTBP,
    NOT_CHECKED_IN,
    NOT_ALLOWED_TO_CHECK_IN
}

/*
 * Lounge eligibility states; toString returns the string carried by each constant.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResLoungeEligibilityType(private val type: String) {
    ELIGIBLE("ELIGIBLE"),
    NOT_ELIGIBLE_INVITATION_ALLOWED("NOT_ELIGIBLE_INVITATION_ALLOWED"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}

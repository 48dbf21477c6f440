/*
 * Relation codes for an emergency contact; each string equals its constant name and is what
 * toString returns.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResEmergencyContactRelationType(private val type: String) {
    FATHER("FATHER"),
    MOTHER("MOTHER"),
    HUSBAND("HUSBAND"),
    WIFE("WIFE"),
    BROTHER("BROTHER"),
    SISTER("SISTER"),
    EMPLOYER("EMPLOYER"),
    OTHER("OTHER"),
    CHILD("CHILD"),
    PARTNER("PARTNER"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}

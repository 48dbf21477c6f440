/*
 * Holds a companion's details, passenger type and profile reference, with the same fields as
 * CompanionDto.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class Companion(
    val personalDetails: PersonalDetails? = null,
    val contactDetails: ContactDetails? = null,
    val preferences: String? = null,
    val passengerType: String? = null,
    val customerProfileReferenceId: String? = null,
)

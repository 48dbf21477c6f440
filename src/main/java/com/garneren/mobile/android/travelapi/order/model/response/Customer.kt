/*
 * Groups one customer's personal and contact details, preferences, passenger type, profile
 * reference and companions; every field is optional, and companions default to an empty list.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class Customer(
    val personalDetails: PersonalDetails? = null,
    val contactDetails: ContactDetails? = null,
    val preferences: String? = null,
    val passengerType: String? = null,
    val customerProfileReferenceId: String? = null,
    val companions: List<Companion> = emptyList(),
)

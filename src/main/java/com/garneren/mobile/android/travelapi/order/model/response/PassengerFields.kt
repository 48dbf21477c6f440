/*
 * Immutable holder for passenger-related response data; every property has a default, so any field
 * can be left out.
 */
package com.garneren.mobile.android.travelapi.order.model.response

/**
 * Lists and the links map default to empty and the single objects to null, so only those need null
 * checks.
 */
data class PassengerFields(
    val passengerList: List<Passenger> = emptyList(),
    val pnrOnHoldOption: Boolean? = null,
    val timeLimit: TimeLimit? = null,
    val inputFieldValueList: List<InputFieldValue> = emptyList(),
    val customer: Customer? = null,
    val locationSpecificTexts: List<String> = emptyList(),
    val locationSpecificRemarks: List<RemarkText> = emptyList(),
    val umHandoverSegmentData: List<UMNRHandoverSegmentData> = emptyList(),
    val links: Map<String, Link> = emptyMap()
)

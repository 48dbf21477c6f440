/*
 * Pairs an optional PassengerFields with a links map that defaults to empty.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class PassengerFieldsResponse(
    val passengerFields: PassengerFields? = null,
    val links: Map<String, Link> = emptyMap()
)

/*
 * Response model pairing per-connection ticket conditions with an optional sameConditions flag and
 * a flyingBlue Condition.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class TicketConditionsResponse(
    val sameConditions: Boolean? = null,
    val connections: List<ConnectionForTicketConditions> = emptyList(),
    val flyingBlue: Condition? = null
)

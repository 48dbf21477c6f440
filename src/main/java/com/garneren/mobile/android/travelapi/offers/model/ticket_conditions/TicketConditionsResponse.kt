/*
 * Top-level ticket-conditions result that combines the passenger and connection lists with a
 * flyingBlue condition; omitted lists default to empty and the other fields to null.
 */
package com.garneren.mobile.android.travelapi.offers.model.ticket_conditions

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition

data class TicketConditionsResponse(
    val sameConditions: Boolean? = null,
    val passengers: List<PassengerTicketCondition> = emptyList(),
    val connections: List<ConnectionForTicketConditions> = emptyList(),
    val flyingBlue: Condition? = null
)

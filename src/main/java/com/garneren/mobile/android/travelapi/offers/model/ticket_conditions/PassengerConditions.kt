/*
 * Groups the String-to-Condition pairs, baggage allowance and flyingBlue condition stored as
 * values in ConnectionForTicketConditions.conditionPerPassenger.
 */
package com.garneren.mobile.android.travelapi.offers.model.ticket_conditions

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition

data class PassengerConditions(
    val conditions: List<Pair<String, Condition>> = emptyList(),
    val baggageAllowance: Condition? = null,
    val flyingBlue: Condition? = null,
)

/*
 * Holds the ticket conditions for one entry of TicketConditionsResponse.connections. The
 * conditions are an ordered list of String-to-Condition pairs, which keeps order and allows
 * repeated strings, and the per-passenger data is a map keyed by Int.
 */
package com.garneren.mobile.android.travelapi.offers.model.ticket_conditions

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Condition
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FareFamily

data class ConnectionForTicketConditions(
    val conditions: List<Pair<String, Condition>> = emptyList(),
    val conditionPerPassenger: Map<Int, PassengerConditions> = emptyMap(),
    val fareFamily: FareFamily? = null,
    val baggageAllowance: Condition? = null,
    val flyingBlue: Condition? = null,
    val travelClassText: String? = null,
    val tripText: String? = null,
)

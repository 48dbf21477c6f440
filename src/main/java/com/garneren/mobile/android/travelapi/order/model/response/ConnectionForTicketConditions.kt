/*
 * Groups labelled conditions with an optional fare family, baggage allowance, travel class text
 * and trip text for one connection, and is not parcelable.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import kotlin.Pair

data class ConnectionForTicketConditions(
    val conditions: List<Pair<String, Condition>> = emptyList(),
    val fareFamily: FareFamilyForConnection? = null,
    val baggageAllowance: Condition? = null,
    val flyingBlue: Condition? = null,
    val travelClassText: String? = null,
    val tripText: String? = null
)

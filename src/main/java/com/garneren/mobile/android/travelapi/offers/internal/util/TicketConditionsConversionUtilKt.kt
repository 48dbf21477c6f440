/*
 * Converts the ticket conditions response DTO into the public model. The top-level function maps
 * passengers and connections through the private helpers below, and each connection's condition
 * maps are flattened into key/condition pairs. Missing lists become empty, and missing nested
 * objects stay null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.ticket_conditions.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.ConnectionForTicketConditions
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.PassengerTicketCondition
import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse

/**
 * Convert a ticketConditionsResponseDto to a TicketConditionsResponse from the ticket conditions api
 * @return a TicketConditionsResponse
 */
internal fun TicketConditionsResponseDto.toTicketConditionsResponse(): TicketConditionsResponse {
    val connectionsList = connections?.map { it.toConnectionForTicketConditions() } ?: emptyList()
    // The helper returns null for a null list, so this elvis is what turns a missing passengers
    // array into an empty list.
    val passengersList = passengers?.toPassengerTicketConditions() ?: emptyList()
    return TicketConditionsResponse(
        sameConditions,
        passengers = passengersList,
        connections = connectionsList,
        flyingBlue = flyingBlue?.toCondition()
    )
}

private fun List<TicketConditionsResponseDto.PassengerDto>?.toPassengerTicketConditions(): List<PassengerTicketCondition>? {
    // Only id, primary flag and type are carried over, and the result keeps the input order and
    // size.
    return this?.map {
        PassengerTicketCondition(
            id = it.id,
            primaryPassenger = it.primaryPassenger,
            type = it.type,
        )
    }
}

private fun TicketConditionsResponseDto.ConnectionForTicketConditionsDto.toConnectionForTicketConditions(): ConnectionForTicketConditions {
    val conditions = conditions?.toConditionPairs() ?: emptyList()
    // A missing per-passenger block becomes an empty map rather than null.
    val conditionPerPassenger = conditionsPerPassenger?.toPassengerConditionsMap() ?: mapOf()
    return ConnectionForTicketConditions(
        tripText = tripText,
        conditions = conditions,
        conditionPerPassenger = conditionPerPassenger,
        fareFamily = fareFamily?.toFareFamily(),
        baggageAllowance = baggageAllowance?.toCondition(),
        flyingBlue = flyingBlue?.toCondition(),
        travelClassText = travelClassText
    )
}

/**
 * Convert a list of <key, ConditionDto> Objects to a list of <key, Condition> pairs, skipping null values
 */
internal fun List<Map<String, ConditionDto?>>.toConditionPairs() = flatMap {
    // Entries whose condition is null are dropped, and the rest keep their map key. For example,
    // [{a: c1, b: null}, {d: c2}] gives [(a, c1'), (d, c2')], with pairs from earlier maps first.
    // Keys may repeat across maps because the result is a list, not a map.
    it.entries.mapNotNull { entry ->
        entry.value?.let { condition ->
            entry.key to condition.toCondition()
        }
    }
}

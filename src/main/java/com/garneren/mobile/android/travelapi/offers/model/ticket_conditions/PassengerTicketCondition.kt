/*
 * One entry of TicketConditionsResponse.passengers; every field defaults to null.
 */
package com.garneren.mobile.android.travelapi.offers.model.ticket_conditions

data class PassengerTicketCondition(
    val id: Int? = null,
    val type: String? = null,
    val primaryPassenger: Boolean? = null
)

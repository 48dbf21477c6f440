/*
 * Holds the ticket-conditions response that Gson reads from JSON, keyed by each @SerializedName.
 * The top-level object lists passengers, a sameConditions flag, per-connection data and a
 * flyingBlue condition. Each connection carries fare family, baggage, flyingBlue and condition
 * entries both for the whole connection and, through ConditionsPerPassengerDto, for each passenger
 * id. Every field is nullable, so callers must handle absent values.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.ticket_conditions

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FareFamilyDto
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and a JSON key that is absent leaves its field null.
 */
internal data class TicketConditionsResponseDto(

    /**
     * List with  passenger details
     */
    @SerializedName("passengers")
    val passengers: List<PassengerDto>? = null,
    /**
     * Same conditions across all passenger types
     */
    @SerializedName("sameConditions")
    val sameConditions: Boolean? = null,
    @SerializedName("connections")
    val connections: List<ConnectionForTicketConditionsDto>? = null,
    @SerializedName("flyingBlue")
    val flyingBlue: ConditionDto? = null
) {

    /**
     * PassengerDto
     *
     * @param id Passenger identifier
     * @param type Passenger type
     * @param primaryPassenger Primary passenger indicator
     */
    data class PassengerDto(

        /**
         * Passenger identifier
         */
        @SerializedName("id")
        val id: Int? = null,
        /**
         * Passenger type
         */
        @SerializedName("type")
        val type: String? = null,
        /**
         * Primary passenger indicator
         */
        @SerializedName("primaryPassenger")
        val primaryPassenger: Boolean? = null

    )

    /**
     * Conditions is a list of maps, so one connection can hold several groups of ConditionDto
     * values, each keyed by a string.
     */
    data class ConnectionForTicketConditionsDto(

        @SerializedName("conditionsPerPassenger")
        val conditionsPerPassenger: List<ConditionsPerPassengerDto>? = null,
        @SerializedName("conditions")
        val conditions: List<Map<String, ConditionDto>>? = null,
        @SerializedName("fareFamily")
        val fareFamily: FareFamilyDto? = null,
        @SerializedName("baggageAllowance")
        val baggageAllowance: ConditionDto? = null,
        @SerializedName("flyingBlue")
        val flyingBlue: ConditionDto? = null,
        @SerializedName("tripText")
        val tripText: String? = null,
        @SerializedName("travelClassText")
        val travelClassText: String? = null

    )

    /**
     * Repeats the connection-level condition fields for a single passengerId.
     */
    data class ConditionsPerPassengerDto(

        @SerializedName("passengerId")
        val passengerId: Int? = null,
        @SerializedName("baggageAllowance")
        val baggageAllowance: ConditionDto? = null,
        @SerializedName("flyingBlue")
        val flyingBlue: ConditionDto? = null,
        @SerializedName("fareFamily")
        val fareFamily: FareFamilyDto? = null,
        @SerializedName("conditions")
        val conditions: List<Map<String, ConditionDto>>? = null

    )
}

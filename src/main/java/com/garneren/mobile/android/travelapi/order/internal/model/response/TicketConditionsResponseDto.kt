/*
 * Gson model of ticket conditions: a sameConditions flag, the connections, each with its own
 * conditions, fare family, baggage and flyingBlue details, and a top-level flyingBlue condition.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class TicketConditionsResponseDto(
    @SerializedName("sameConditions") val sameConditions: Boolean? = null,
    @SerializedName("connections") val connections: List<ConnectionForTicketConditionsDto>? = null,
    @SerializedName("flyingBlue") val flyingBlue: ConditionDto? = null,
) {
    /**
     * conditions is a list of maps, and each map keys ConditionDto values by a string name.
     */
    internal data class ConnectionForTicketConditionsDto(
        @SerializedName("conditions") val conditions: List<Map<String, ConditionDto>>? = null,
        @SerializedName("fareFamily") val fareFamily: FareFamilyDto? = null,
        @SerializedName("baggageAllowance") val baggageAllowance: ConditionDto? = null,
        @SerializedName("flyingBlue") val flyingBlue: ConditionDto? = null,
        @SerializedName("travelClassText") val travelClassText: String? = null,
        @SerializedName("tripText") val tripText: String? = null,
    )

    /**
     * Inside this class this nested FareFamilyDto hides the package-level one, so
     * ConnectionForTicketConditionsDto.fareFamily reads code, hierarchy, title and
     * commercialDescription.
     */
    internal data class FareFamilyDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("hierarchy") val hierarchy: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("commercialDescription") val commercialDescription: String? = null,
    )
}

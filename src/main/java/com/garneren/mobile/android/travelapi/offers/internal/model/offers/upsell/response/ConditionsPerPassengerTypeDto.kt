/*
 * Gson model grouping FareConditionDto entries by passenger type, flagged when it applies to the
 * primary passenger; conditions defaults to null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

internal data class ConditionsPerPassengerTypeDto(
    @SerializedName("passengerType")
    val passengerType: String?,

    @SerializedName("primaryPax")
    val primaryPax: Boolean?,

    @SerializedName("conditions")
    val conditions: List<FareConditionDto>? = null
)

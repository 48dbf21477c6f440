/*
 * Fare conditions of a cart response: a nullable list of attribute entries read from "attributes".
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.google.gson.annotations.SerializedName

internal data class FareConditionDto(
    @SerializedName("attributes") val attributes: List<FareConditionAttributeDto>? = null
)

/*
 * Gson envelope that holds the passengerFields object and a top-level _links map, separate from
 * the inner one.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PassengerFieldsResponseDto(
    @SerializedName("passengerFields") val passengerFieldsDto: PassengerFieldsDto? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
)

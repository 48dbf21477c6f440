/*
 * Identifies a passenger in a response by id and type, both nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class PassengerDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("type") val type: String? = null,
)

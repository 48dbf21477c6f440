/*
 * Describes one passenger entry of a request by id, type, count, age and category.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request

import com.google.gson.annotations.SerializedName

/**
 * All five fields default to null, so an empty instance can be built.
 */
internal data class PassengerRequestDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("age") val age: Int? = null,
    @SerializedName("category") val category: String? = null,
)

/*
 * Gson reads the top-level order response into this class by the SerializedName keys.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves the matching nullable field null.
 */
internal data class OrderV2ResponseDto(
    @SerializedName("order")
    val orderDto: OrderDto? = null,
    @SerializedName("referenceFlightProduct")
    val referenceFlightProductDto: ReferenceFlightProductDto? = null,
    @SerializedName("_links")
    val links: Map<String, LinkDto>? = null
)

/*
 * Gson model of a discount code: its value as a PriceDto, a schema for entering it, a label and a
 * _links map keyed by link name.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class DiscountCodeDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("value") val valueDto: PriceDto? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("schema") val schemaDto: SchemaDto? = null,
    @SerializedName("label") val label: String? = null,
)

/*
 * Gson model of a residual value document: its number, a last name, a type, a value as PriceDto
 * and a product type text.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class ResidualValueDocumentDto(
    @SerializedName("documentNumber") val documentNumber: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: PriceDto? = null,
    @SerializedName("productTypeText") val productTypeText: String? = null,
)

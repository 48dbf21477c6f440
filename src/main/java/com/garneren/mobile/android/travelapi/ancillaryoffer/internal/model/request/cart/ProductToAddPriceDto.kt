/*
 * Gson request body holding one price amount as a Double.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart

import com.google.gson.annotations.SerializedName

internal data class ProductToAddPriceDto(
    @SerializedName("amount")
    val amount: Double
)

/*
 * Gson reads one related-products entry into this holder; its only field may be null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response

import com.google.gson.annotations.SerializedName

internal data class RelatedProductDto(

    @SerializedName("timeToThinkProduct")
    val timeToThinkProduct: TimeToThinkProductDto?
)

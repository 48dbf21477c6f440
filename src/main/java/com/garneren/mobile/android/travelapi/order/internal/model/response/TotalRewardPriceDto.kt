package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to a total reward price model
 */
@Keep
internal data class TotalRewardPriceDto (

    /**
     * Call [PriceDto]
     */
    @SerializedName("totalPrice")
    val totalPrice: PriceDto? = null,

    /**
     *  Call [PriceDto]
     */
    @SerializedName("totalMilesPrice")
    val totalMilesPrice: PriceDto? = null
)

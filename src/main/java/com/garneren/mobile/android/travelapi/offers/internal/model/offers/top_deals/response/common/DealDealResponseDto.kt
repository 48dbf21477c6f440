/*
 * Base class exposing a destination, which reuses the origin shape of country, city, code, type
 * and label.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal abstract class DealDealResponseDto {
    @SerializedName("destination")
    var destination: DealOriginResponseDto? = null
        private set
}

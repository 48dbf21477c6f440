/*
 * Base class for the fields shared by deal responses: currency, market, disclaimer, origin and
 * warnings. Subclasses such as AllDealsTripDurationResponseDto inherit them, and Gson fills them
 * by reflection when it parses the subclass.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.google.gson.annotations.SerializedName

internal abstract class DealResponseDto {
    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("disclaimer")
    var disclaimer: DealDisclaimerResponseDto? = null
        private set

    @SerializedName("market")
    var market: String? = null
        private set

    @SerializedName("origin")
    var origin: DealOriginResponseDto? = null
        private set

    /**
     * Stays null, not an empty list, when the key is absent.
     */
    @SerializedName("warnings")
    var warnings: List<WarningDto>? = null
        private set
}

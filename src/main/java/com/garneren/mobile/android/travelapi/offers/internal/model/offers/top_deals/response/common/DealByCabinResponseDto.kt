/*
 * Base class exposing a cabin; Gson fills the field by reflection, while the private setter blocks
 * writes from other code.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.google.gson.annotations.SerializedName

internal abstract class DealByCabinResponseDto {

    @SerializedName("cabin")
    var cabin: CodeLabelDto? = null
        private set

}

/*
 * Gson model for a commercial label whose text may be absent in the response.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.google.gson.annotations.SerializedName

internal data class CommercialLabelDto(
    @SerializedName("text")
    val text: String?,
)

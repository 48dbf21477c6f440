/*
 * Gson model for an origin or destination, with its code, a type string and the toOffer flag.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class OriginDestinationWithTypeDto (
    @SerializedName("code") var code: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("toOffer") var toOffer: Boolean?
)

/*
 * Gson model for a commercial cabin, holding a code and a label.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class CommercialCabinDto (
    @SerializedName("code") var code: String?,
    @SerializedName("label") var label: String?
)

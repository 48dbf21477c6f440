/*
 * Gson model pairing a state code with its name; either may be null.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class StateDto(
    @SerializedName("code") var code: String?,
    @SerializedName("name") var name: String?,
)

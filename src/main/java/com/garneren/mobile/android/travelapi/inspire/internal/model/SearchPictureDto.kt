package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The picture of a stopover in a search: its address.
 */
data class SearchPictureDto(
    @SerializedName("url") val url: String? = null
)

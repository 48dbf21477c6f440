package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One size of a destination video: the address of that rendition.
 */
data class SizesItemDto(
    @SerializedName("url") val url: String? = null
)

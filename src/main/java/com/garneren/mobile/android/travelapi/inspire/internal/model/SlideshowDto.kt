package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The slideshow of a destination's content: its pictures.
 */
data class SlideshowDto(
    @SerializedName("pictures") val pictures: List<PicturesItemDto>? = null
)

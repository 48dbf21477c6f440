/*
 * Holds one picture's URL with its caption, accessibility text and rights text, each parsed by
 * Gson from its SerializedName key and left null when absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class PicturesItemDto(
    @SerializedName("imageAccessibility")
    val imageAccessibility: String? = null,
    @SerializedName("imageCaption")
    val imageCaption: String? = null,
    @SerializedName("imageAuthorRights")
    val imageAuthorRights: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
)

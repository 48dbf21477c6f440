/*
 * Holds a titled text paragraph parsed by Gson; a missing text or title stays null.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class ParagraphItemDto(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("title")
    val title: String? = null
)

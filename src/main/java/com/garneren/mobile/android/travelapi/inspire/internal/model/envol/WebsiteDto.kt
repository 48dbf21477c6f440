package com.garneren.mobile.android.travelapi.inspire.internal.model.envol

import com.google.gson.annotations.SerializedName

/**
 * Holds the language and url of one website entry; both fields are nullable and default to null.
 */
data class WebsiteDto(
    @SerializedName("language")
    val language: String? = null,

    @SerializedName("url")
    val url: String? = null,
)

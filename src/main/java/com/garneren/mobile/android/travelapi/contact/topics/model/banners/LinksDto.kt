/*
 * Gson-mapped link with URL and display text; openInNewWindow stays false unless the JSON sets it.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.banners

import com.google.gson.annotations.SerializedName

data class LinksDto(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("openInNewWindow")
    val openInNewWindow: Boolean = false
)

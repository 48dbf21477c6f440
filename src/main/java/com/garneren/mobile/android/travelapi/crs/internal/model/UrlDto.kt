/*
 * Link target read by Gson; the openinnewwindow and openInNewWindow keys fill separate properties
 * because name matching is case-sensitive, and url and uri are likewise read separately.
 */
package com.garneren.mobile.android.travelapi.crs.internal.model

import com.google.gson.annotations.SerializedName

internal class UrlDto(
    @SerializedName("eventValue")
    val eventValue: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("openinnewwindow")
    val openinnewwindow: Boolean? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("openInNewWindow")
    val openInNewWindow: Boolean? = null
)

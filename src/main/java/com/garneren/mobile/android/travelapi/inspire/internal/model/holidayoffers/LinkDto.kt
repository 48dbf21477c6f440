/*
 * Gson-mapped link with event value, opening mode, text, uri, url and aria label strings.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

/**
 * All six fields are independent nullable strings, and nothing here chooses between uri and url.
 */
data class LinkDto(

    @field:SerializedName("eventValue")
    val eventValue: String? = null,

    @field:SerializedName("openingMode")
    val openingMode: String? = null,

    @field:SerializedName("text")
    val text: String? = null,

    @field:SerializedName("uri")
    val uri: String? = null,

    @field:SerializedName("url")
    val url: String? = null,

    @field:SerializedName("ariaLabel")
    val ariaLabel: String? = null
)

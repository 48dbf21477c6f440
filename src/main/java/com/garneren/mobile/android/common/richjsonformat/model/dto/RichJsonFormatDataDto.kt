/*
 * Gson-mapped payload of an inline range; each field is optional and stays null when its key is
 * absent from the JSON.
 */
package com.garneren.mobile.android.common.richjsonformat.model.dto

import com.google.gson.annotations.SerializedName

data class RichJsonFormatDataDto(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("target")
    val target: String? = null,
    @SerializedName("eventValue")
    val eventValue: String? = null,
)

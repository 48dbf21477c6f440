/*
 * Gson shape of a warning with a numeric code, a title and a text, each nullable when absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class WarningDto(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
)

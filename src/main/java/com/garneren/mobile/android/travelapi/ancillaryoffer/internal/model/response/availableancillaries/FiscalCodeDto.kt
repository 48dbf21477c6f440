/*
 * Gson shape of a fiscal code field: type, title, length bounds and a pattern string.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The bounds and pattern are kept as sent. Nothing here applies them to a value.
 */
internal data class FiscalCodeDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("minLength") val minLength: Int? = null,
    @SerializedName("maxLength") val maxLength: Int? = null,
    @SerializedName("pattern") val pattern: String? = null,
)

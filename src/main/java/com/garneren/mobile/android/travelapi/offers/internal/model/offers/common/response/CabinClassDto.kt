/*
 * Gson-mapped cabin class: a code and its label, each null when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class CabinClassDto(
    @SerializedName("code") val code: String?,
    @SerializedName("label") val label: String?
)

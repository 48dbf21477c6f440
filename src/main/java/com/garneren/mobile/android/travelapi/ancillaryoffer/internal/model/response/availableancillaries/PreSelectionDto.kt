/*
 * Carries a seat preselection flag with the row number and column code it refers to.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The row number is kept as a string, and fields absent from the JSON stay null.
 */
internal data class PreSelectionDto(
    @SerializedName("preSelected")
    val preSelected: Boolean? = null,
    @SerializedName("rowNumber")
    val rowNumber: String? = null,
    @SerializedName("columnCode")
    val columnCode: String? = null
)

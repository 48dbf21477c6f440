/*
 * Holds the cabin, selling-class and fare-basis codes of one segment product as Gson reads them
 * from an offers response. Every field is nullable, so a missing key leaves null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class SegmentProductDto(
    @SerializedName("cabinClassCode")
    val cabinClassCode: String?,

    @SerializedName("sellingClassCode")
    val sellingClassCode: String?,

    @SerializedName("fareBasisCode")
    val fareBasisCode: String?,

    @SerializedName("commercialCabinLabel")
    val commercialCabinLabel: String?,

    @SerializedName("highestPriority")
    val highestPriority: Boolean?
)

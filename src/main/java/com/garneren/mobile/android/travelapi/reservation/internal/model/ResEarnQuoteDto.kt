/*
 * Gson model of an earn quote holding mile totals, level miles, xp and uxp, where every property
 * is nullable and stays null when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

data class ResEarnQuoteDto(
    @SerializedName("earnQuoteDetails")
    val earnQuoteDetails: List<ResEarnQuoteDetailDto>? = null,
    @SerializedName("levelMiles")
    val levelMiles: Int? = null,
    @SerializedName("totalMiles")
    val totalMiles: Int? = null,
    @SerializedName("uxp")
    val uxp: Int? = null,
    @SerializedName("xp")
    val xp: Int? = null
){
    /**
     * One breakdown row that pairs a mile count with its product category string.
     */
    data class ResEarnQuoteDetailDto(
        @SerializedName("miles")
        val miles: Int? = null,
        @SerializedName("productCategory")
        val productCategory: String? = null
    )
}

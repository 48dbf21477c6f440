/*
 * Gson-bound fare family carrying two codes, a commercial label and an integer hierarchy.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * hierarchy is Int?, so an absent or null JSON value stays null rather than zero.
 */
internal data class FareFamilyDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("bundleCode")
    val bundleCode: String?,
    @SerializedName("hierarchy")
    val hierarchy: Int?,
    @SerializedName("commercialLabel")
    val commercialLabel: String?,
)

/*
 * Gson reads a threshold: an amount, a target level and a percentage, plus a label that can still
 * be changed after parsing.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON keeps 0 or an empty string.
 */
data class ThresholdDto(
    @SerializedName("amount")
    val amount: Int = 0,

    @SerializedName("targetFbLevel")
    val targetFbLevel: String = "",

    @SerializedName("percentage")
    val percentage: Int = 0,

    @SerializedName("label")
    var label: String = ""
)

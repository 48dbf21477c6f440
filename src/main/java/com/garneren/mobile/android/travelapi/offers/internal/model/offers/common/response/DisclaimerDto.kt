/*
 * Gson binds a disclaimer's code, type and text JSON keys here, and any absent key stays null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class DisclaimerDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("text")
    val text: String?,
)

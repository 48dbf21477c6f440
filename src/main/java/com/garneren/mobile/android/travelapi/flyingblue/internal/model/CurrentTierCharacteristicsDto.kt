package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The member's current tier as the API sends it: its code, label and the date it took effect.
 */
internal data class CurrentTierCharacteristicsDto(
    @SerializedName("currentStartValidityDate")
    val currentStartValidityDate: String?,
    @SerializedName("currentTierCode")
    val currentTierCode: String?,
    @SerializedName("currentTierLabel")
    val currentTierLabel: String?
)

/*
 * Gson reads the current tier characteristics together with a transition string taken from the
 * uppercase TRANSITION key.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

internal data class TierAndSubTierDto(
    @SerializedName("currentTierCharacteristics")
    val currentTierCharacteristics: CurrentTierCharacteristicsDto?,
    @SerializedName("TRANSITION")
    val transition: String?
)

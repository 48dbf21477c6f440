package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for connection-level Upgrade In Advance eligibility.
 */
internal data class ResUpgradeInAdvanceConnectionDto(
    @SerializedName("upgradeInAdvanceWithCash")
    val upgradeInAdvanceWithCash: ResUpgradeInAdvanceWithCash?,
    @SerializedName("upgradeInAdvanceWithMiles")
    val upgradeInAdvanceWithMiles: ResUpgradeInAdvanceWithMiles?,
    @SerializedName("oandDNumber")
    val oandDNumber: Long?
)

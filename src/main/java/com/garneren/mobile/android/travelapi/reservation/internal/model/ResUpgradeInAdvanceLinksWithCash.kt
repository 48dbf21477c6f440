package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UIA cash links (_links).
 */
internal data class ResUpgradeInAdvanceLinksWithCash(
    @SerializedName("upgradeInAdvanceWithCash")
    val upgradeInAdvanceWithCash: ResUpgradeInAdvanceUrl?
)

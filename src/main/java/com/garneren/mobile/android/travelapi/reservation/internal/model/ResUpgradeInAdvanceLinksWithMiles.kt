package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UIA miles links (_links).
 */
internal data class ResUpgradeInAdvanceLinksWithMiles(
    @SerializedName("upgradeInAdvanceWithMiles")
    val upgradeInAdvanceWithMiles: ResUpgradeInAdvanceUrl?
)

package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UIA with miles payment.
 */
internal data class ResUpgradeInAdvanceOnlineWithMiles(
    val eligibility: Boolean?,
    @SerializedName("_links")
    val links: ResUpgradeInAdvanceLinksWithMiles?
)

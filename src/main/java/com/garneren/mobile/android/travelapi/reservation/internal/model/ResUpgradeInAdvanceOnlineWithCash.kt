package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for UIA with cash payment.
 */
internal data class ResUpgradeInAdvanceOnlineWithCash(
    val eligibility: Boolean?,
    @SerializedName("_links")
    val links: ResUpgradeInAdvanceLinksWithCash?
)

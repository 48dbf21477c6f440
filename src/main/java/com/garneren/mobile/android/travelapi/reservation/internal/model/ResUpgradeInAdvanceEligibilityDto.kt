package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO for Upgrade In Advance eligibility per connection.
 */
internal class ResUpgradeInAdvanceEligibilityDto {
    /**
     * Null when the key is absent, distinct from an empty list.
     */
    @SerializedName("connections")
    val connections: List<ResUpgradeInAdvanceConnectionDto>? = null
}

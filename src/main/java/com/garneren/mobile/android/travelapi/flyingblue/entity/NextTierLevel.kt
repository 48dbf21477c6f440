package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * The tier above the member's current one: stored in the `tier_status_next_tier_level_*` columns.
 */
class NextTierLevel(
    val label: String,
    val xpAmount: Int,
    val percentageThreshold: Int,
    val code: String?,
    val tierLevel: String?
)

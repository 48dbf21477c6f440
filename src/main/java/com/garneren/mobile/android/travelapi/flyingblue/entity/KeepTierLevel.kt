package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * What it takes to keep a tier (or the ultimate status): stored in the `*_keep_tier_level_*`,
 * `*_keep_ultimate_*` and `*_become_ultimate_*` columns.
 */
class KeepTierLevel(
    val xpAmount: Int,
    val percentageThreshold: Int,
    val label: String?
)

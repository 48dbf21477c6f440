package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * The member's progress towards Platinum for Life: stored in the `platinum_for_life_*` columns.
 */
class PlatinumForLife(
    val label: String,
    val pflYearsCounter: Int,
    val pflYearsCounterLabel: String?,
    val pflTargetLabel: String?,
    val pflDescription: String?
)

package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded

/**
 * A tier status represents the current tier level of a member
 *
 * It holds information about the current expiry date and points as well as all
 * information about next's and keep's tier levels
 *
 * @property label Public tier level name, to display in a pretty way
 * @property points Amount of XP points
 * @property expiryDate Expiry date of the XP points
 * @property transition Name of the transition. Can be null
 * @property keepTierLevel Expiry details for the keep tier level
 * @property nextTierLevel Expiry details for the next tier level
 */
class TierStatus(
    val label: String,
    val points: Int,
    val expiryDate: Long?,
    val transition: String?,
    @Embedded
    val keepTierLevel: KeepTierLevel?,
    @Embedded
    val nextTierLevel: NextTierLevel?
)

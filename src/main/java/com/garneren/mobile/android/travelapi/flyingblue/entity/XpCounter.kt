package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * XP counter represents the number of XP the member has accumulated
 * during the concerned period
 *
 * @property label Public counter name, to display in a pretty way
 * @property points Amount of XP points
 * @property expiryDate Expiry date of the XP points
 * @property isExpired Whether these XP points are already expired or not
 * @property transition Name of the transition. Can be null
 */
class XpCounter(
    val label: String?,
    val points: Int,
    val expiryDate: Long?,
    val isExpired: Boolean,
    val transition: String?
)

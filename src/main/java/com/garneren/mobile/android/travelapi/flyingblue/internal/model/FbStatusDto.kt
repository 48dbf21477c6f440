/*
 * Groups the XP status: the XP counter, the end date of the qualifying period, an ultimate flag
 * that defaults to false and a threshold.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * The member's XP counter for the current qualifying period.
 */
internal data class FbStatusDto(
    val xp: XpDto = XpDto(),
    val qualifyingPeriod: QualifyingPeriodDto = QualifyingPeriodDto(),
    val ultimate: Boolean = false,
    val threshold: ThresholdDto = ThresholdDto()
)

internal data class XpDto(
    val labelXP: String? = null,
    val xpAmount: Int = 0
)

/**
 * endDate stays an unparsed string.
 */
internal data class QualifyingPeriodDto(
    val endDate: String? = null
)

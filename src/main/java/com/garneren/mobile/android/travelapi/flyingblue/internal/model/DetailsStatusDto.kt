/*
 * Describes the tier block of the dashboard: the current tier with its XP, end dates, ultimate
 * counter and the XP to keep or reach ultimate, plus an optional next tier and the benefits link.
 * Most parts inside CurrentTierLevelDto are nullable, so each must be checked before use.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * The member's tier: where it stands, what keeps it, what the next one takes. Labels may hold
 * "{#/path}" placeholders, hence the vars.
 */
internal data class DetailsStatusDto(
    val currentTierLevel: CurrentTierLevelDto = CurrentTierLevelDto(),
    val nextTierLevel: NextTierLevelDto? = null,
    val benefits: LinkDto = LinkDto()
)

internal data class CurrentTierLevelDto(
    val tierLevel: String = "",
    val currentTierLevelXP: XpAmountDto? = null,
    val currentTierEndValidity: EndValidityDto? = null,
    val keepCurrentTierLevel: XpAmountDto? = null,
    val ultimateCounter: UltimateCounterDto? = null,
    val ultimateEndValidity: EndValidityDto? = null,
    val keepUltimate: KeepUltimateDto? = null,
    val becomeUltimate: KeepUltimateDto? = null
)

/**
 * Serves both currentTierLevelXP and keepCurrentTierLevel, so a change here affects both.
 */
internal data class XpAmountDto(
    val xpAmount: Int = 0,
    val percentageThreshold: Int = 0,
    var label: String = ""
)

/**
 * Serves both the tier end and the ultimate end of validity. date stays an unparsed string, label
 * defaults to empty, and the other two labels are nullable.
 */
internal data class EndValidityDto(
    val date: String? = null,
    var label: String = "",
    var endValidityLabel: String? = null,
    var labelEndOfQualifyingPeriod: String? = null
)

internal data class UltimateCounterDto(
    val xpCounterUltimate: Int? = null,
    var label: String = ""
)

/**
 * Serves both keepUltimate and becomeUltimate; unlike XpAmountDto, its amount is named threshold.
 */
internal data class KeepUltimateDto(
    val threshold: Int = 0,
    val percentageThreshold: Int = 0,
    var label: String = ""
)

internal data class NextTierLevelDto(
    var label: String = "",
    val xpAmount: Int = 0,
    val percentageThreshold: Int = 0,
    val tierLevelCode: String? = null,
    val tierLevel: String? = null
)

/*
 * Describes the way to ultimate status and, separately, Platinum for Life progress. Every field of
 * UltimateEligibilityDto and BecomeUltimateDto is nullable or has a default, so absent parts give
 * null or an empty label.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

/**
 * How far the member is from the ultimate status.
 */
internal data class UltimateEligibilityDto(
    val rank: Int? = null,
    val counter: UltimateCounterDto? = null,
    val endValidity: EndValidityDto? = null,
    val eligibilityDate: EndValidityDto? = null,
    val becomeUltimate: BecomeUltimateDto? = null
)

internal data class BecomeUltimateDto(
    var label: String = "",
    val threshold: Int? = null,
    val percentageThreshold: Int? = null,
    val priority: Int? = null
)

/**
 * Its fields line up with the PlatinumForLife entity: label, years counter and its label, target
 * label and description.
 */
internal data class PlatinumForLifeDto(
    val label: String = "",
    val pflCounter: PflCounterDto = PflCounterDto(),
    val pflTarget: PflTargetDto = PflTargetDto(),
    val description: String? = null
)

internal data class PflCounterDto(
    val yearsCounter: Int = 0,
    var label: String = ""
)

internal data class PflTargetDto(
    val label: String? = null
)

package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.model.FlowType

/**
 * Returns `true` when this flow type belongs to the UM (unaccompanied-minor) family.
 *
 * @receiver The [FlowType] to inspect.
 * @return `true` for [FlowType.UM] and [FlowType.UM_OPTIONAL]; `false` otherwise.
 */
fun FlowType.isUmFlow(): Boolean = this in listOf(FlowType.UM, FlowType.UM_OPTIONAL)

/**
 * Returns `true` when this flow type is a reward booking.
 *
 * @receiver The [FlowType] to inspect.
 * @return `true` for [FlowType.ABT]; `false` for all other flow types.
 */
fun FlowType.isRewardFlow(): Boolean = this == FlowType.ABT

/**
 * Returns `true` when this flow type is a corporate booking variant.
 *
 * @receiver The [FlowType] to inspect.
 * @return `true` for [FlowType.DOCT] and [FlowType.SUB]; `false` otherwise.
 */
fun FlowType.isCorporateOrSub(): Boolean = this in listOf(FlowType.DOCT, FlowType.SUB)

/**
 * Converts a booking-type string to the local [FlowType] enum.
 *
 * Unknown strings fall back to [FlowType.EBT].
 *
 * @receiver The booking-type string (e.g. `"CORPORATE"`, `"REWARD"`).
 * @return The matching [FlowType]; [FlowType.DOCT] for `"CORPORATE"`, [FlowType.ABT] for
 *         `"REWARD"`, and [FlowType.EBT] as the default for unrecognised values.
 */
fun String.toFlowType(): FlowType = when {
    // Matching is exact and case-sensitive, so "corporate" or a padded string becomes EBT.
    this == "CORPORATE" -> FlowType.DOCT
    this == "REWARD" -> FlowType.ABT
    else -> FlowType.EBT
}

/**
 * Converts this [FlowType] back to its booking-type string.
 *
 * @receiver The [FlowType] to convert.
 * @return `"CORPORATE"` for [FlowType.DOCT];
 *         `"REWARD"` for [FlowType.ABT];
 *         `"LEISURE"` for [FlowType.EBT], [FlowType.SUB], [FlowType.UM], and [FlowType.UM_OPTIONAL].
 */
fun FlowType.toBookingTypeLabel(): String = when (this) {
    // This mapping loses information. SUB, UM and UM_OPTIONAL become "LEISURE", which toFlowType
    // turns back into EBT.
    FlowType.EBT, FlowType.SUB, FlowType.UM, FlowType.UM_OPTIONAL -> "LEISURE"
    FlowType.ABT -> "REWARD"
    // Only DOCT and ABT come back unchanged through toFlowType.
    FlowType.DOCT -> "CORPORATE"
}

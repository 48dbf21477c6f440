/*
 * Value types for baggage allowances per connection: item counts, sizes and weights for the
 * passenger and, optionally, an infant.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model

data class BagAllowance(
    val connectionId: String,
    val paxAllowance: AllowanceData,
    val infantAllowance: AllowanceData? = null,
    val handBaggageNotification: String? = null,
) {
    /**
     * Counts are plain Ints, while each size or weight is a nullable object that can be absent
     * even when its count is set.
     */
    data class AllowanceData(
        val handBaggageAllowance: Int,
        val handBaggageDimension: Dimension?,
        val accessoryBaggageAllowance: Int,
        val accessoryBaggageDimension: Dimension?,
        val cabinBaggageAllowance: Int,
        val cabinBaggageTotalWeight: Weight?,
        val checkInBaggageAllowance: Int,
        val checkInBaggageDimension: OverallDimension?,
        val checkInBaggageTotalWeight: Weight?,
        val totalBaggageAllowance: Int,
    )

    /**
     * Measurements stay strings tagged with a unit string, so no numeric parsing or unit
     * conversion happens in this model.
     */
    data class Dimension(
        val length: String,
        val height: String,
        val width: String,
        val unit: String,
    )

    /**
     * Unlike Dimension, check-in size is one dimension string, not separate length, height and
     * width.
     */
    data class OverallDimension(
        val dimension: String,
        val unit: String,
    )

    data class Weight(
        val weight: String,
        val unit: String,
    )
}

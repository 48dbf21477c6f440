/*
 * Describes the baggage allowance for one connection: the passenger allowance is required, while
 * the infant allowance and the hand baggage notification default to null. Sizes and weights are
 * kept as text paired with a unit text, not as parsed numbers.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.model

data class BagAllowance(
    val connectionId: String,
    val paxAllowance: AllowanceData,
    val infantAllowance: AllowanceData? = null,
    val handBaggageNotification: String? = null
) {
    /**
     * Each baggage category has a non-null Int count, while its size or weight may be null.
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
        val totalBaggageAllowance: Int
    )

    data class Dimension(
        val length: String,
        val height: String,
        val width: String,
        val unit: String
    )

    data class Weight(
        val weight: String,
        val unit: String
    )

    data class OverallDimension(
        val dimension: String,
        val unit: String
    )
}

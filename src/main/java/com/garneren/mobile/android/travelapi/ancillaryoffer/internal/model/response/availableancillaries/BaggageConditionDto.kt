/*
 * Gson shapes for a baggage allowance in the available-ancillaries response, nested from condition
 * to per-bag properties to dimensions and weights. Every field is nullable with a null default, so
 * a key missing from the JSON stays null. The nested lists also allow null elements, so a JSON
 * null inside an array comes through as a null entry.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Counts are Ints kept apart by source (base, extra, frequent flyer, hand, accessory) next to a
 * total. Nothing here checks that they add up.
 */
internal data class BaggageConditionDto(
    @SerializedName("accessoryBaggageAllowance") val accessoryBaggageAllowance: Int? = null,
    @SerializedName("baggageBaseAllowanceType") val baggageBaseAllowanceType: String? = null,
    @SerializedName("baggageProperties") val baggageProperties: List<BaggagePropertyDto?>? = null,
    @SerializedName("baseAllowance") val baseAllowance: Int? = null,
    @SerializedName("connection") val connection: Int? = null,
    @SerializedName("extraAllowance") val extraAllowance: Int? = null,
    @SerializedName("handBaggageAllowance") val handBaggageAllowance: Int? = null,
    @SerializedName("totalAllowance") val totalAllowance: Int? = null,
    @SerializedName("frequentFlyerAllowance") val frequentFlyerAllowance: Int? = null,
) {
    /**
     * One named bag type with its own hand and accessory counts, and lists of size limits and
     * weights.
     */
    internal data class BaggagePropertyDto(
        @SerializedName("accessoryBaggageAllowance") val accessoryBaggageAllowance: Int? = null,
        @SerializedName("baggageName") val baggageName: String? = null,
        @SerializedName("dimensions") val dimensions: List<DimensionDto?>? = null,
        @SerializedName("handBaggageAllowance") val handBaggageAllowance: Int? = null,
        @SerializedName("totalWeight") val totalWeight: List<TotalWeightDto?>? = null,
    ) {
        /**
         * Size limits as Doubles that share one unit string.
         */
        internal data class DimensionDto(
            @SerializedName("maxHeight") val maxHeight: Double? = null,
            @SerializedName("maxLength") val maxLength: Double? = null,
            @SerializedName("maxWidth") val maxWidth: Double? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("overAllMaximum") val overAllMaximum: Double? = null,
            @SerializedName("unit") val unit: String? = null,
        )

        /**
         * A weight limit, given as a number and its unit.
         */
        internal data class TotalWeightDto(
            @SerializedName("unit") val unit: String? = null,
            @SerializedName("value") val value: Double? = null,
        )
    }
}

/*
 * Data holder for an operating flight; every field is nullable and defaults to null.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class OperatingFlight(
    val number: String? = null,
    val equipmentType: EquipmentType? = null,
    val carrier: Carrier? = null,
    val singleCabin: Boolean? = null,
    val ratingStatistics: RatingStatistics? = null
)

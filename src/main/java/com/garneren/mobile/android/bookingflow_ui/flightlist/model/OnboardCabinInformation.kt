/*
 * Holds the cabin details shown for a flight-list entry; only cabinCode and cabinLabel are
 * required, and every other property defaults to null or empty.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import com.garneren.mobile.android.ui.base.model.EquipmentType

/**
 * As a data class, equality and copy() span all eleven properties, and the two lists are compared
 * through their elements' own equals.
 */
data class OnboardCabinInformation(
    val cabinCode: String,
    val cabinLabel: String,
    val cabinImageUrl: String? = null,
    val airlineCode: String? = null,
    val airlineLabel: String? = null,
    val originCode: String? = null,
    val destinationCode: String? = null,
    val equipmentType: EquipmentType = EquipmentType.Flight(),
    val aircraftType: String? = null,
    val categories: List<OnboardCabinCategory> = emptyList(),
    val amenities: List<OnboardAmenity> = emptyList()
)

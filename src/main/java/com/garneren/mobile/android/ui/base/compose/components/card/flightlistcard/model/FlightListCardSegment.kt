/*
 * Describes one leg of a listed connection between a departure and an arrival stopover code.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

import com.garneren.mobile.android.ui.base.model.EquipmentType

/**
 * Only the transfer flag and both stopover codes are required. By default the leg has a Flight
 * equipment type and no stops.
 */
data class FlightListCardSegment(
    val airlineCode: String? = null,
    val flightNumber: String? = null,
    val hasTransfer: Boolean,
    val stopAtList: List<String> = emptyList(),
    val departureStopoverCode: String,
    val arrivalStopoverCode: String,
    val onWardSegmentType: EquipmentType = EquipmentType.Flight(),
    val localScheduledDepartureDateTime: String? = null,
)

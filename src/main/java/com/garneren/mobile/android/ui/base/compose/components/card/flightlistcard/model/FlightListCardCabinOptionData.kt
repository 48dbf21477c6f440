package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

/**
 * Represents data about a cabin class option for a flight.
 *
 * @property cabinClassCode The code representing the cabin class.
 * @property cabinClassLabel A textual label for the cabin class.
 * @property currency The currency code for pricing.
 * @property amount The price amount for this cabin class option.
 * @property remainingSeats The number of seats remaining for this cabin class, if available.
 * @property fareType The type of fare for this option.
 * @property isABTFlow Indicates if this option is part of the ABT flow.
 * @property taxDetail Additional tax information for this cabin class option, if available.
 * @property isSeatmapEligible Indicates if this cabin class option is eligible for the seat map.
 */
data class FlightListCardCabinOptionData(
    val cabinClassCode: String,
    val cabinClassLabel: String,
    val currency: String,
    val amount: Double,
    val fareType: FlightListCardFareType = FlightListCardFareType.DEFAULT,
    val remainingSeats: Int? = null,
    val isABTFlow: Boolean = false,
    val taxDetail: String? = null,
    val isSeatmapEligible: Boolean = false,
)

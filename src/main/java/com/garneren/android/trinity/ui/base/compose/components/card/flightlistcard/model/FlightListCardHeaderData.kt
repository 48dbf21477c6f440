package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model

/**
 * class FlightListCardHeaderData
 *
 * This data class represents the data we used to display FlightListCard header row content
 * @property airlineCode [String] the airline code, nullable
 * @property extraAirlinesSize [Int] the value representing the number of extra airlines
 * @property hasTransfer [Boolean] whether one of the segments has a transfer
 * @property stopAtList [List] the stop codes of all segments
 */
data class FlightListCardHeaderData(
    val airlineCode: String?,
    val extraAirlinesSize: Int,
    val hasTransfer: Boolean,
    val stopAtList: List<String>
)

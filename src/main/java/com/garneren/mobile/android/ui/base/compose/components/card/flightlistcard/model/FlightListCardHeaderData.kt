/*
 * Carries what a card header shows: carrier, extra airline count, transfer stops and cancellation
 * state.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

data class FlightListCardHeaderData(
    val airlineCode: String? = null,
    val airlineName: String? = null,
    val extraAirlinesSize: Int,
    val hasTransfer: Boolean,
    val stopAtList: List<String>,
    val isCancelled: Boolean
)

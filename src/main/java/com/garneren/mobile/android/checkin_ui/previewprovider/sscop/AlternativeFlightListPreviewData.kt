/*
 * Bundles one alternative flight list preview: its flights, an optional no-flights message, and
 * the clear-filters flag.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

data class AlternativeFlightListPreviewData(
    val alternateFlightList: List<FlightListCardData>,
    val noFlightsMessage: String?,
    val showClearFiltersButton: Boolean,
)

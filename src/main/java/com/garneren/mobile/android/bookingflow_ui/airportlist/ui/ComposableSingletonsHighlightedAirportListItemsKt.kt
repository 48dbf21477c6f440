/*
 * Builds two fixed airport entries and shows them through HighlightedAirportListItems with a
 * favourite icon, an empty automation prefix and no click handler.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.ui

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import com.garneren.mobile.android.ui.base.compose.R

@Composable
private fun HighlightedAirportListItemsContent() {
    val iconRes = R.drawable.ic_favorite
    // Each entry wraps an AirportOrStation, then two empty strings, then the IATA code again as
    // its last argument.
    val airportItems = arrayOf<AirportListItem.AirportItemType>(
        AirportListItem.AirportItemType(
            AirportOrStation(
                "CDG",
                "Charles de Gaulles Airport, Internation Airport, Paris, France",
                OriginDestinationType.AIRPORT,
                "PAR",
                "Paris",
                "France"
            ),
            "",
            "",
            "CDG"
        ),
        AirportListItem.AirportItemType(
            AirportOrStation("AMS", "Schiphol", OriginDestinationType.AIRPORT, "AMS", "Amsterdam", "Netherlands"),
            "",
            "",
            "AMS"
        )
    )
    // With an empty prefix the rows are tagged "_0" and "_1". Index 1 is the last, so its divider
    // is hidden, and the null callback makes taps do nothing.
    HighlightedAirportListItems("Favorite airports", airportItems.toList(), iconRes, "", null)
}

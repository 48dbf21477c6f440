package com.synofen.android.trinity.bookingflow_ui.airportlist.ui

import androidx.compose.runtime.Composable
import com.garneren.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.android.feature.referencedata.domain.model.OriginDestinationType
import com.synofen.android.trinity.bookingflow_ui.R
import com.synofen.android.trinity.bookingflow_ui.airportlist.model.AirportListItem

// Sample content showing two favorite airports
internal val highlightedAirportListItemsPreview: @Composable () -> Unit = {
    HighlightedAirportListItems(
        "Favorite airports",
        listOf(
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
                AirportOrStation(
                    "AMS",
                    "Schiphol",
                    OriginDestinationType.AIRPORT,
                    "AMS",
                    "Amsterdam",
                    "Netherlands"
                ),
                "",
                "",
                "AMS"
            )
        ),
        R.drawable.ic_favorite_airports,
        ""
    )
}

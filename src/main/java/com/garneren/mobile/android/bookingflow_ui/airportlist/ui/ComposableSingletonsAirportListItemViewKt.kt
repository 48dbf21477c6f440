/*
 * Lays out fixed sample rows of AirportListItemView in a top-aligned column over the theme's
 * secondary background, each pairing a city, airport name, IATA code and search query.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
private fun AirportListItemContent() {
    // Tags the column for the Dynatrace user-interaction sensor, then paints the secondary
    // background behind every row.
    Column(
        modifier = Modifier
            .then(DTFunctionNameModifier("lambda__786757720\$lambda\$0"))
            .background(TrinityTheme.aeroColors.background.secondary),
        verticalArrangement = Arrangement.Top
    ) {
        // Every sample passes an empty automation tag; here the query "A" begins the city, the
        // airport name and the IATA code alike.
        AirportListItemView(
            cityName = "Amsterdam",
            airportName = "Amsterdam Schiphol Airport, Netherlands",
            iataCode = "AMS",
            searchQuery = "A",
            automationTagAirportSelection = ""
        )
        AirportListItemView(
            cityName = "New York",
            airportName = "John F. Kennedy New York International Airport, United States",
            iataCode = "JFK",
            searchQuery = "New",
            automationTagAirportSelection = ""
        )
        // In this sample only the IATA code "AMS" begins with the query "Am"; neither name does.
        AirportListItemView(
            cityName = "Saint",
            airportName = "Schiphol",
            iataCode = "AMS",
            searchQuery = "Am",
            automationTagAirportSelection = ""
        )
        AirportListItemView(
            cityName = "Barra",
            airportName = "Barra Airport",
            iataCode = "BAR",
            searchQuery = "Bar",
            automationTagAirportSelection = ""
        )
        // The last row uses a different call, a single positional Boolean with none of the sample
        // values above.
        AirportListItemView(true)
    }
}

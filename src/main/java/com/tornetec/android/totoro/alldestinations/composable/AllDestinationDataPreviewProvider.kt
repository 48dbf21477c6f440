/*
 * Supplies fixed DestinationOverviewData samples for Compose previews, built from one base value
 * and two variants derived from it. The base lists two themes and two regions, each region holding
 * two trips. The values sequence reuses that base, so each of the three samples differs from it in
 * at most one field. Compose tooling renders one preview per element of values, so adding an
 * element adds a preview. The base must be built before values because values reads it during
 * construction.
 */
package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation

/**
 * Implements PreviewParameterProvider, whose default count is the number of elements in values,
 * here three. Each region carries an id, a short label and a name, and trip ids run 1d1 to 1d4
 * across both regions, so no id repeats anywhere in the sample.
 */
class AllDestinationDataPreviewProvider : PreviewParameterProvider<DestinationOverviewData> {
    /**
     * Base sample shared by every entry of values. It sits above values because Kotlin runs
     * property initializers in declaration order, and declaring it below would leave it null when
     * values is built. currentCityId CDG equals the first Europe trip's airportCode. Of the theme
     * ids, only ROMANCE appears in any trip's tags, and ADVENTURE, the only selected theme,
     * appears in none. Stopover runs from 1 to 12, tripDuration from 0 to 50, and startingPrice
     * from 199.99 to 99999.0. Each trip has its own currencyCode, and cityCode equals airportCode
     * only for BKK.
     */
    private val overviewData =
        DestinationOverviewData(
            siteBooking = "1",
            currentCityId = "CDG",
            inspiredThemeList =
                listOf(
                    InspireTheme(
                        id = "ROMANCE",
                        label = "Romance",
                        isSelected = false,
                    ),
                    InspireTheme(
                        id = "ADVENTURE",
                        label = "Adventure",
                        isSelected = true,
                    ),
                ),
            regions =
                listOf(
                    InspireRegion(
                        id = "r1",
                        label = "EUR",
                        name = "Europe",
                        trips =
                            listOf(
                                InspireDestination(
                                    id = "1d1",
                                    currencyCode = "EUR",
                                    tripDepartureDate = "2024-07-01",
                                    tripArrivalDate = "2024-07-10",
                                    stopover = 2,
                                    tripDuration = 15,
                                    wikipediaDescription = "The city of lights.",
                                    startingPrice = 199.99,
                                    cityName = "Paris",
                                    flightDuration = "02h15",
                                    tags = listOf("ROMANCE", "CULTURE"),
                                    destinationLocation =
                                        InspiredDestinationLocation(
                                            airportCode = "CDG",
                                            airportName = "Charles de Gaulle",
                                            cityCode = "PAR",
                                            cityName = "Paris",
                                            countryCode = "FR",
                                            countryName = "France",
                                            picture =
                                                "https://img.static-af.com/images/meta/IDname/CITY-PAR-1?aspect_ratio=1:1&min_width=400",
                                        ),
                                ),
                                InspireDestination(
                                    id = "1d2",
                                    currencyCode = "EUR",
                                    tripDepartureDate = "2024-08-01",
                                    tripArrivalDate = "2024-08-12",
                                    stopover = 1,
                                    tripDuration = 50,
                                    wikipediaDescription = "The eternal city.",
                                    startingPrice = 249.99,
                                    cityName = "Rome",
                                    flightDuration = "01h50",
                                    tags = listOf("HISTORY", "FOOD"),
                                    destinationLocation =
                                        InspiredDestinationLocation(
                                            airportCode = "FCO",
                                            airportName = "Fiumicino",
                                            cityCode = "ROM",
                                            cityName = "Rome",
                                            countryCode = "IT",
                                            countryName = "Italy",
                                            picture =
                                                "https://img.static-af.com/images/meta/IDname/CITY-ROM-1?aspect_ratio=1:1&min_width=400",
                                        ),
                                ),
                            ),
                    ),
                    InspireRegion(
                        id = "r2",
                        label = "ASIA",
                        name = "Asia",
                        trips =
                            listOf(
                                InspireDestination(
                                    id = "1d3",
                                    currencyCode = "JPY",
                                    tripDepartureDate = "2024-09-01",
                                    tripArrivalDate = "2024-09-15",
                                    stopover = 12,
                                    tripDuration = 30,
                                    wikipediaDescription = "Land of the rising sun.",
                                    startingPrice = 99999.0,
                                    cityName = "Tokyo",
                                    flightDuration = "12h30",
                                    tags = listOf("TECH", "CULTURE"),
                                    destinationLocation =
                                        InspiredDestinationLocation(
                                            airportCode = "HND",
                                            airportName = "Haneda",
                                            cityCode = "TYO",
                                            cityName = "Tokyo",
                                            countryCode = "JP",
                                            countryName = "Japan",
                                            picture =
                                                "https://img.static-af.com/images/meta/IDname/CITY-TYO-1?aspect_ratio=1:1&min_width=400",
                                        ),
                                ),
                                InspireDestination(
                                    id = "1d4",
                                    currencyCode = "THB",
                                    tripDepartureDate = "2024-10-01",
                                    tripArrivalDate = "2024-10-12",
                                    stopover = 11,
                                    tripDuration = 0,
                                    wikipediaDescription = "Vibrant city life.",
                                    startingPrice = 15000.0,
                                    cityName = "Bangkok",
                                    flightDuration = "11h00",
                                    tags = listOf("FOOD", "NIGHTLIFE"),
                                    destinationLocation =
                                        InspiredDestinationLocation(
                                            airportCode = "BKK",
                                            airportName = "Suvarnabhumi",
                                            cityCode = "BKK",
                                            cityName = "Bangkok",
                                            countryCode = "TH",
                                            countryName = "Thailand",
                                            picture =
                                                "https://img.static-af.com/images/meta/IDname/CITY-BKK-1?aspect_ratio=1:1&min_width=400",
                                        ),
                                ),
                            ),
                    ),
                ),
        )

    /**
     * Three samples in order. The first is the base unchanged. The second changes currentCityId
     * from CDG to AMS, a code that matches no trip's airportCode or cityCode. The third inverts
     * every theme's isSelected. Each copy replaces only the named field and passes every other
     * field through from the base, so regions, trips and siteBooking hold equal values in all
     * three samples. Reordering this sequence reorders the rendered previews.
     */
    override val values: Sequence<DestinationOverviewData> =
        sequenceOf(
            overviewData,
            overviewData.copy(currentCityId = "AMS"),
            overviewData.copy(
                inspiredThemeList =
                    overviewData.inspiredThemeList.map {
                        // Inverts isSelected for each theme: ROMANCE goes from false to true and
                        // ADVENTURE from true to false. This sample therefore still has exactly
                        // one selected theme, just the other one, and the themes keep their order
                        // and labels.
                        it.copy(
                            isSelected = !it.isSelected,
                        )
                    },
            ),
        )
}

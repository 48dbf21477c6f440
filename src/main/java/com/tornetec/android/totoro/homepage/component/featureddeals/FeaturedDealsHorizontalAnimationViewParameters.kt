/*
 * Supplies sample data for Compose previews through PreviewParameterProvider: one HPTopDealsData
 * with an airport departure and a single round-trip economy deal.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationLocation
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.tornetec.android.totoro.homepage.model.HPTopDealsData

/**
 * The tooling renders one preview for each element of values; this sequence has one element, so
 * there is a single preview.
 */
public class FeaturedDealsHorizontalAnimationViewParameters : PreviewParameterProvider<HPTopDealsData> {
    /**
     * The only deal is a PROMO_FARE, the fare type for which the content draws its promo badge, so
     * a preview can show the badge if this deal becomes the selected one; lowestItems holds one
     * deal, so there is a single item to switch between.
     */
    override val values: Sequence<HPTopDealsData> = sequenceOf(
        HPTopDealsData(
            departure = SearchItemLocation(
                id = "CDG-AIRPORT",
                iataCode = "CDG",
                cityCode = "Paris",
                cityName = "Charles de Gaulle Airport",
                originType = OriginType.AIRPORT
            ),
            lowestItems = listOf(
                HomePageInspirationTopDeal(
                    code = "NYC-520.1",
                    currency = "EUR",
                    minAmount = 520.1,
                    fareType = FareType.PROMO_FARE,
                    durationUnit = DurationUnitType.DAY,
                    recommendationDateUnit = DurationUnitType.DAY,
                    codeClass = "RT",
                    nameClass = "Round trip",
                    codeCabin = "ECONOMY",
                    nameCabin = "Economy",
                    location = HomePageInspirationLocation(
                        cityCode = "NYC",
                        country = "New York",
                        countryCode = "US",
                        countryName = "United States",
                        referenceWebLink = "https://images.example/images/meta/IDname/CITY-BUD-1?aspect_ratio=1:1&min_width=1024"
                    )
                )
            )
        )
    )
}

/*
 * Supplies fixed HPTopDealsData for Compose previews of the horizontal featured-deals animation.
 * Preview tooling reads the values sequence and renders one preview per element.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.tornetec.android.totoro.homepage.model.HPTopDealsData

/**
 * Compose tooling passes each element of values into a preview function parameter annotated with
 * this provider.
 */
internal class FeaturedDealsHorizontalAnimationViewParameters : PreviewParameterProvider<HPTopDealsData> {
    /**
     * The sequence holds a single top-deals group: a Paris airport origin with one one-way best
     * deal to a New York destination. Adding another HPTopDealsData element here adds another
     * preview render.
     */
    private val deals = sequenceOf(
        HPTopDealsData(
            searchItemLocation = SearchItemLocation(
                code = "CDG",
                cityCode = "Paris",
                name = "Charles de Gaulle Airport",
                originType = OriginType.AIRPORT
            ),
            bestDeals = listOf(
                BestDeal(
                    id = "2",
                    images = "https://example.com/abc",
                    currency = "EUR",
                    excludedDestination = false,
                    price = 299.99,
                    recordType = "OW",
                    recordTypeLabel = "One Way",
                    incentiveScore = 0,
                    travelTimeSlotLabelDuration = 45,
                    bestDealType = 1,
                    destination = InspiredDestinationLocation(
                        code = "JFK",
                        name = "John F. Kennedy International Airport",
                        cityName = "NYC",
                        scheduledCityName = "New York",
                        countryCode = "US",
                        countryName = "United States",
                        imageUrl = "https://example.com/image.jpg"
                    )
                )
            )
        )
    )


    /**
     * Exposes the sequence unchanged. Because it is built once when the provider is created, every
     * preview render reads the same instance.
     */
    override val values: Sequence<HPTopDealsData> = deals

}

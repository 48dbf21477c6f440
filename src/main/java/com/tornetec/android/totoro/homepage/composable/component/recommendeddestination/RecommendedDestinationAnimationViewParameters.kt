/*
 * Supplies sample HomePageInspirationRecommendedDestinationData to Compose previews through
 * PreviewParameterProvider, whose values sequence the preview tooling walks, giving one preview
 * per element. This sequence has exactly one element: an airport origin for Toulouse paired with a
 * list holding a single InspireDestination.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData

/**
 * Preview tooling creates this class itself, so it keeps the no-argument constructor that Kotlin
 * generates.
 */
class RecommendedDestinationAnimationViewParameters : PreviewParameterProvider<HomePageInspirationRecommendedDestinationData> {

    /**
     * sequenceOf receives objects that are already built when the class is constructed, so every
     * iteration yields the same instances; adding another element adds another preview. The
     * destination has two image strings, a price of 10.0 and a day range of 12 to 24, so each of
     * these fields has a non-empty value.
     */
    override val values: Sequence<HomePageInspirationRecommendedDestinationData> = sequenceOf(
        HomePageInspirationRecommendedDestinationData(
            SearchItemLocation(
                code = "TLS",
                name = "Toulouse",
                type = OriginType.AIRPORT
            ),
            listOf(
                InspireDestination(
                    id = "1d1",
                    label = "Euro",
                    startDate = "2024-11-30",
                    endDate = "2024-12-10",
                    minDays = 12,
                    maxDays = 24,
                    description = "All the serenity of Nice is captured in the evening as the sun sets on Castle Hill and Mount Boron, while you walk along the citrus-coloured facades of the Old City and stroll through its vivid shopping aisles...",
                    price = 10.0,
                    tagline = "A city where life is sweet and living is easy",
                    images = listOf(
                        "sunny",
                        "cloudy"
                    ),
                    location = InspiredDestinationLocation(
                        code = "CDG",
                        title = "Paris",
                        cityCode = "CDG",
                        cityTitle = "Paris",
                        countryCode = "FR",
                        countryTitle = "France",
                        picture = "https://img.cdn.example/images/meta/IDname/CITY-NCE-1",
                    )
                )
            )
        )
    )
}

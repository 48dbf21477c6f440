/*
 * Supplies sample data for Compose previews of the recommended-destination animation view. The
 * preview tooling reads the `values` sequence and renders one preview per element. The single
 * element pairs an airport origin with a list holding one recommended destination.
 */
package com.tornetec.android.totoro.homepage.component.recommendeddestination

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationLocation
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationRecommendedDestination
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import kotlin.collections.listOf
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * Preview tooling creates this provider through reflection when it is referenced by a preview
 * parameter, so it keeps the no-argument constructor.
 */
class RecommendedDestinationAnimationViewParameters : PreviewParameterProvider<HomePageInspirationRecommendedDestinationData> {
    /**
     * The sequence holds exactly one element, so one preview is rendered; each extra element added
     * here produces one more preview variant. The destination constructor takes positional
     * arguments, so their order must match its parameter order.
     */
    override val values: Sequence<HomePageInspirationRecommendedDestinationData> = sequenceOf(
        HomePageInspirationRecommendedDestinationData(
            SearchItemLocation("Toulouse-TLS", "TLS", "Toulouse", originType = OriginType.AIRPORT),
            listOf(
                HomePageInspirationRecommendedDestination(
                    "A city where life is sweet and living is easy",
                    "All the serenity of Nice is captured in the evening as the sun sets on Castle Hill and Mount Boron, while you walk along the citrus-coloured facades of the Old City and stroll through its vivid shopping aisles...",
                    "Euro",
                    10.0,
                    12,
                    24,
                    "2024-11-30",
                    "2024-12-10",
                    listOf("sunny", "cloudy"),
                    HomePageInspirationLocation(
                        "CDG",
                        "Paris",
                        "CDG",
                        "Paris",
                        "FR",
                        "France",
                        "https://images.example/images/meta/IDname/CITY-NCE-1",
                    ),
                ),
            ),
        ),
    )
}

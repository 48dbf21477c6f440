/*
 * Provides five cabin option samples for Compose previews, each derived from one Premium base
 * priced at 620 EUR with the DEFAULT fare type.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType

internal class SampleFlightListCardCabinOptionDataListPreviewProvider : PreviewParameterProvider<FlightListCardCabinOptionData> {
    /**
     * Base option; each copy below overrides only the fields it names and keeps the rest from
     * here.
     */
    private val testCabinOption =
        FlightListCardCabinOptionData(
            cabinClassCode = "PREMIUM",
            cabinClassLabel = "Premium",
            currency = "EUR",
            amount = 620.0,
            fareType = FlightListCardFareType.DEFAULT
        )
    /**
     * Order: the base, a seat map eligible copy, a negotiated fare copy, a Business option priced
     * in miles with three seats left, the ABT flow and a separate tax text, then a First option
     * with a promo fare.
     */
    private val cabinOptions =
        sequenceOf(
            testCabinOption,
            testCabinOption.copy(isSeatmapEligible = true),
            testCabinOption.copy(fareType = FlightListCardFareType.NEGOTIATED_FARE),
            testCabinOption.copy(
                cabinClassCode = "BUSINESS",
                cabinClassLabel = "Business",
                currency = "Miles",
                amount = 120000.0,
                fareType = FlightListCardFareType.LOWEST_FARE,
                remainingSeats = 3,
                isABTFlow = true,
                taxDetail = "+ 56 EUR"
            ),
            testCabinOption.copy(
                cabinClassCode = "FIRST",
                cabinClassLabel = "La Premiere",
                currency = "EUR",
                amount = 2350.0,
                fareType = FlightListCardFareType.PROMO_FARE
            )
        )

    /**
     * The getter returns the same stored sequence on every read, and sequenceOf lets it be
     * iterated repeatedly.
     */
    override val values: Sequence<FlightListCardCabinOptionData>
        get() = cabinOptions
}

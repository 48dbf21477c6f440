package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardPriceDisplayData
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Converts a FlightListCardFareType enum into a FlightListCardPriceDisplayData object.
 *
 * This function maps different fare types to their corresponding pricing display properties,
 * such as text color, section background, and chip color, based on the current theme.
 *
 * @return A FlightListCardPriceDisplayData object containing UI properties for displaying the fare type.
 */
@Composable
internal fun FlightListCardFareType.toFlightListCardPriceDisplayData(): FlightListCardPriceDisplayData =
    when (this) {
        // Default and negotiated fares share the default colours. Every other fare type, including
        // any added later, falls to the else branch and gets the other-fare colours. This must
        // stay Composable because it reads TrinityTheme.
        FlightListCardFareType.DEFAULT,
        FlightListCardFareType.NEGOTIATED_FARE,
        -> FlightListCardPriceDisplayData(
            labelColor = TrinityTheme.aeroColors.fareColors.defaultFareTextBody,
            backgroundColor = TrinityTheme.aeroColors.fareColors.defaultFareSectionBackground,
            buttonLabelColor = TrinityTheme.aeroColors.chipColors.defaultFareChip,
        )

        else -> FlightListCardPriceDisplayData(
            labelColor = TrinityTheme.aeroColors.fareColors.otherFareTextBody,
            backgroundColor = TrinityTheme.aeroColors.fareColors.otherFareSectionBackground,
            buttonLabelColor = TrinityTheme.aeroColors.chipColors.otherFareChip,
        )
    }

/*
 * Groups the three Compose colors for a card's price area: label, button label and background.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color

data class FlightListCardPriceDisplayData(
    @ColorRes val labelColor: Color,
    @ColorRes val buttonLabelColor: Color,
    @ColorRes val backgroundColor: Color
)

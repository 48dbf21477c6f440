/*
 * Immutable group of colors for a flight list card: its buttons, cabin options, price background,
 * border and highlighted cabin.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * cardBorderColor is the only nullable color and defaults to null, so callers may leave it out.
 */
data class FlightListCardColor(
    val priceButtonTextColor: Color,
    val detailsButtonTextColor: Color,
    val cabinOptionBorderColor: Color,
    val cabinClassTitleColor: Color,
    val customPriceBackgroundColor: Color,
    val cardBorderColor: Color? = null,
    val highLightedCabinBackgroundColor: Color,
    val highLightedCabinTextColor: Color
)

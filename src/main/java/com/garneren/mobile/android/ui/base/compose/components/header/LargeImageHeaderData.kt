package com.garneren.mobile.android.ui.base.compose.components.header

/**
 * Data model for the large city image header section.
 *
 * @property iataCode The IATA city or airport code used to determine the background image.
 * @property isUM Whether the kid solo image is shown instead of the city image.
 */
data class LargeImageHeaderData(
    val iataCode: String?,
    val isUM: Boolean
)

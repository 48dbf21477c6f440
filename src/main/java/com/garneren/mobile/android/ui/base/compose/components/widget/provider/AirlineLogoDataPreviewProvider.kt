package com.garneren.mobile.android.ui.base.compose.components.widget.provider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview Provider for the airline logo.
 */
class AirlineLogoDataPreviewProvider : PreviewParameterProvider<AirlineLogoDataPreviewProvider.DataClass> {
    /**
     * Data class representing the required data for the preview
     *
     * @property airlineCode       The airline code to get the corresponding carrier logo
     * @property airlineName       The airline name
     * @property displayTitle      Whether to display the logo title
     * @property automationTagPrefix  The automation tag prefix to be used for the carrier logo component
     */
    data class DataClass(
        val airlineCode: String?,
        val airlineName: String?,
        val displayTitle: Boolean = false,
        val automationTagPrefix: String = "airline_logo",
    )

    /**
     * Base data for the preview.
     */
    private val baseData =
        DataClass(
            airlineCode = "AF",
            airlineName = "Sample Carrier One",
            automationTagPrefix = "",
        )

    /**
     * Sequence of data for the preview.
     */
    override val values =
        sequenceOf(
            baseData,
            baseData.copy(
                airlineCode = "KL",
                airlineName = "Sample Carrier Two",
                displayTitle = true,
            ),
            baseData.copy(
                airlineCode = "",
                airlineName = "Amelia Airline",
                displayTitle = true,
            ),
            baseData.copy(
                airlineCode = "",
                airlineName = "What an airline name that takes a lot of space !",
                displayTitle = true,
            ),
        )
}

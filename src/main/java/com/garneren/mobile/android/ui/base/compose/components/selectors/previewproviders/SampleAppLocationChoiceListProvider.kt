/*
 * Feeds Compose previews one sample list of four airport search items, each pairing a short label,
 * a full airport name as value and a three-letter code as additionalLabel.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem

/**
 * Provides a list of sample [AppLocationSearchItem]s for airports, used in previews
 * of composable components that display airport or location information.
 */
@Suppress("MagicNumber", "LongMethod")
internal class SampleAppLocationChoiceListProvider: PreviewParameterProvider<List<AppLocationSearchItem>> {
    /**
     * Two entries share the code AMS, so previews also show a repeated code; wrapping the list in
     * sequenceOf gives one parameter set and one render per preview.
     */
    override val values: Sequence<List<AppLocationSearchItem>> =
        listOf(
            AppLocationSearchItem(labelType = "Amsterdam", value = "Amsterdam Schiphol Airport, Netherlands", additionalLabel = "AMS"),
            AppLocationSearchItem(labelType = "New York", value = "John F. Kennedy New York International Airport, United States", additionalLabel = "JFK"),
            AppLocationSearchItem(labelType = "Saint", value = "Schiphol", additionalLabel = "AMS"),
            AppLocationSearchItem(labelType = "Barra", value = "Barra Airport", additionalLabel = "BAR")
        )
            .let { sequenceOf(it) }

}

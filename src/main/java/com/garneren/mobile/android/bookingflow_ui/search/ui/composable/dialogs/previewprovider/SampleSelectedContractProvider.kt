/*
 * Supplies sample selected-passenger contracts for Compose previews. One wraps a card contract
 * with two dates parsed from timestamp strings, and the other wraps a corporate contract. Each is
 * wrapped in SelectedPassengerContract.Some.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.common.util.extension.parseLocalDate

/**
 * A preview parameter provider that provides sample values for [SelectedPassengerContract] using the [Contract] model.
 */
class SampleSelectedContractProvider : PreviewParameterProvider<SelectedPassengerContract> {

    /**
     * Both timestamps are parsed with the same pattern, which matches their literal layout
     * including the quoted 'T' separator.
     */
    private val cardContract = SelectedPassengerContract.Some(
        "",
        Contract.Card(
            1,
            "My card",
            "1970-01-01T00:00:00".parseLocalDate("yyyy-MM-dd'T'HH:mm:ss"),
            "1999-12-31T23:59:59".parseLocalDate("yyyy-MM-dd'T'HH:mm:ss")
        )
    )

    private val corporateContract = SelectedPassengerContract.Some("", Contract.Corporate(1, "My card"))

    /**
     * Preview tooling renders one preview per element, so the card case appears first and the
     * corporate case second.
     */
    override val values: Sequence<SelectedPassengerContract.Some> = sequenceOf(cardContract, corporateContract)

}

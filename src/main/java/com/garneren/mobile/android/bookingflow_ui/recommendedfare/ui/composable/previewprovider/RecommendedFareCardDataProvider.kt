/*
 * Supplies Compose preview parameters for the recommended fare card: a success state filled with
 * sample upgrade data holding two conditions without icons, followed by the loading state.
 */
package com.garneren.mobile.android.bookingflow_ui.recommendedfare.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareCardState
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCardData
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.UpgradeFareCondition

class RecommendedFareCardDataProvider : PreviewParameterProvider<RecommendedFareCardState> {
    /**
     * Read through a getter, so previewStates is only touched after construction has finished.
     */
    override val values: Sequence<RecommendedFareCardState>
        get() = previewStates

    private val loadingState = RecommendedFareCardState.Loading

    private val successState = RecommendedFareCardState.Success(
        UpgradeFareCardData(
            flowCardLabel = "Standard",
            fareCardLabel = "Flex",
            price = "150 EUR",
            ticketConditionsLink = "https://example.com/ticket-conditions",
            continueWithFlowLink = "https://example.com/related-products",
            bookingLink = "https://example.com/shopping-cart",
            conditions = listOf(
                UpgradeFareCondition(
                    label = "Free selection",
                    description = "Free seat selection",
                    icon = null
                ),
                UpgradeFareCondition(
                    label = "Change Fare",
                    description = "Change fare without fee",
                    icon = null
                )
            )
        )
    )

    /**
     * Declared after both states because properties initialise in declaration order; placed above
     * them, it would capture nulls. Previews therefore see success first, then loading.
     */
    private val previewStates = sequenceOf(
        successState,
        loadingState
    )
}

package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformationState

/**
 * A preview parameter provider [PassengerDetailsInformationState].
 */
internal class PassengerDetailsInformationStateDataProvider :
    PreviewParameterProvider<PassengerDetailsInformationState> {
    /**
     * Available state.
     */
    override val values: Sequence<PassengerDetailsInformationState> =
        sequenceOf(
            samplePassengerDetailsInformationState,
            samplePassengerDetailsInformationState.copy(
                tripInfoData = samplePassengerDetailsInformationState.tripInfoData?.copy(
                    withTimeToThink = true,
                    timeToThinkCurrency = "EUR",
                    timeToThinkPrice = "10",
                )
            ),
        )
}

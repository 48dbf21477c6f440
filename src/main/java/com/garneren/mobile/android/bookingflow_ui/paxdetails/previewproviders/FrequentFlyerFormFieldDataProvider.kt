package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState

/**
 * Data provider for [CustomFormFieldState.FrequentFlyer].
 */
class FrequentFlyerFormFieldDataProvider : PreviewParameterProvider<CustomFormFieldState> {
    /**
     * Available state.
     */
    override val values: Sequence<CustomFormFieldState.FrequentFlyer> =
        sequenceOf(
            frequentFlyerSample.copy(
                currentValue = "12345678"
            ),
            frequentFlyerSample.copy(
                numberErrorState = ErrorState.MustBeFilled,
                programErrorState = ErrorState.MustBeFilled
            )
        )
}

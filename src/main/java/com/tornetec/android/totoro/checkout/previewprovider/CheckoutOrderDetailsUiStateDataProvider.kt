/*
 * Gives Compose previews a fixed series of order-details UI states: one loading state, then three
 * success states, each wrapping a different sample order from one sample provider. The states are
 * built once per provider instance, and the values getter returns that same sequence on every
 * read.
 */
package com.tornetec.android.totoro.checkout.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.checkout.composable.previewprovider.models.SampleCheckoutOrderDetailsDataProvider
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState

class CheckoutOrderDetailsUiStateDataProvider : PreviewParameterProvider<CheckoutOrderDetailsUiState> {

    private val sampleProvider = SampleCheckoutOrderDetailsDataProvider()
    private val loadingState = CheckoutOrderDetailsUiState.Loading
    private val firstSuccessState= CheckoutOrderDetailsUiState.Success(sampleProvider.firstOrderDetails())
    private val secondSuccessState= CheckoutOrderDetailsUiState.Success(sampleProvider.secondOrderDetails())
    private val thirdSuccessState = CheckoutOrderDetailsUiState.Success(sampleProvider.thirdOrderDetails())

    /**
     * Each element becomes its own preview, in this order: loading first, then the first, second
     * and third sample orders.
     */
    private val states = sequenceOf(loadingState,firstSuccessState,secondSuccessState,thirdSuccessState)
    override val values: Sequence<CheckoutOrderDetailsUiState>
        get() = states
}

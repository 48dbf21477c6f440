/*
 * Provides one fixed composable lambda that stacks three DCPSelectedCardComposable variants in a
 * column padded by padding16, each separated by a dimension16 spacer. Each variant varies loading
 * state and price while labelling itself through vendorType.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsDCPSelectedCardComposableKt  {

    /**
     * [Composable] for the SelectedCardComposable.
     */
    internal val selectedCardLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        ) {
            // Only vendorType is passed here, so isLoading and price take whatever defaults
            // DCPSelectedCardComposable declares.
            DCPSelectedCardComposable(
                 vendorType = "Test Card",
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            // This variant sets isLoading to true and passes no price.
            DCPSelectedCardComposable(
                isLoading = true,
                vendorType = "Loading fee",
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            // The price is built from the Double 12.2 with currency code EUR. This is the only
            // variant that passes an explicit price, together with isLoading false.
            DCPSelectedCardComposable(
                isLoading = false,
                price = CheckoutPrice(12.2, currencyCode = "EUR"),
                vendorType = "With fee",
            )
        }
    }
}

/*
 * Holds a composable lambda that shows the remaining-miles balance with fixed sample arguments: 16
 * padding from the theme, a sample balance and 5000 passed as durationMillis.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

object ComposableSingletonsCheckoutConfirmationAdditionalInfoComposableKt {
    val lambda_1422679934: @Composable () -> Unit = {
        showRemainingMilesBalance(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            tripMilesBalance = "",
            durationMillis = 5000
        )
    }
}

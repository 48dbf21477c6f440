/*
 * Holds a composable lambda that builds a voucher worth 25.0 EUR and draws the applied-voucher
 * component for it inside a full-width, padded column on the default background.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsCheckoutAppliedVoucherComposableKt {
    /**
     * The voucher object is created again each time this lambda runs, so every recomposition
     * passes a fresh instance.
     */
    private val appliedVoucherPreview: @Composable () -> Unit = {
        val previewVoucher: CheckoutVoucherDetails = CheckoutVoucherDetails(value = CheckoutPrice(amount = 25.0, currencyCode = "EUR"), number = "0744117965782", expiryDate = "2026-01-09")
        Column(Modifier.then(DTFunctionNameModifier("lambda__1283872762\$lambda\$0")).fillMaxWidth().padding(AeroPaddings.padding16).background(TrinityTheme.aeroColors.backgrounds.backgroundDefault)) {
            // The third argument is fixed to true, and the trailing callback is empty, so anything
            // it reports is ignored.
            CheckoutAppliedVoucherComposable(Modifier, "", true, previewVoucher, { })
        }
    }
}

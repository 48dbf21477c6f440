/*
 * Snapshot of a nullable miles balance and membership with the mixed payment mode, main slider
 * option and ancillary product option, all read-only.
 */
package com.tornetec.android.totoro.checkout.models

import androidx.compose.runtime.Stable

@Stable
data class CheckoutMilesPaymentOptionData (
    val balance: Long?,
    val membership: String?,
    val  mixPaymentMode: MixedPaymentMode,
    val mainSliderOption: CheckoutPaymentSliderOption,
    val ancillaryProductOption: CheckoutPaymentAncillaryProductOption,
)

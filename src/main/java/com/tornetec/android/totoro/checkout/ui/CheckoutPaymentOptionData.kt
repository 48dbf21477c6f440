package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable

/**
 * Data class for checkout payment option data ui
 * Containing every information displayed in the checkout payment ui
 *
 * @property balance balance amount
 * @property mixPaymentMode selected mixed payment mode
 * @property mainSliderOption main slider view data
 * @property ancillaryProductOption view data containing products that can be selected
 *
 * @see MixedPaymentMode for more info on mixed payment modes
 */
@Stable
data class CheckoutPaymentOptionData(
    val balance: Long?,
    val mixPaymentMode: MixedPaymentMode,
    val mainSliderOption: CheckoutPaymentSliderOption,
    val ancillaryProductOption: CheckoutPaymentAncillaryProductOption,
)

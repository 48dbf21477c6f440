/*
 * Holds the slider choices and the currently chosen one, which can be reassigned.
 */
package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable

@Stable
data class CheckoutPaymentSliderOption(
    val sliderOptions: List<SliderOption> = listOf(),
    var selectedOption: SliderOption?,
)

/*
 * Holds the slider's choices and a reassignable, nullable current selection.
 */
package com.tornetec.android.totoro.checkout.models

import androidx.compose.runtime.Stable

@Stable
data class CheckoutPaymentSliderOption (
   val sliderOptions: List<SliderOption>,
   var selectedOption: SliderOption?
)

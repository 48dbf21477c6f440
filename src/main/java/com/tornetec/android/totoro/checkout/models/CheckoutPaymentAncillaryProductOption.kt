/*
 * Pairs the ancillary products offered at payment with an expanded-view flag, defaulting to none
 * and collapsed.
 */
package com.tornetec.android.totoro.checkout.models

import androidx.compose.runtime.Stable

@Stable
data class CheckoutPaymentAncillaryProductOption(
    val ancillaryProducts: List<CheckoutPaymentAncillariesProduct> = emptyList(),
    val isViewExpanded: Boolean = false
)

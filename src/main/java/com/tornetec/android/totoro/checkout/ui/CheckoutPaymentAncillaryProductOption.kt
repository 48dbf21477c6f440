package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable

/**
 * Data class for ancillary product option model
 * Product option model containing all ancillary products and info on whether the view is expanded or not
 *
 * @see CheckoutPaymentAncillariesProduct for product representation
 *
 * @property ancillaryProducts list of ancillary products
 * @property isViewExpanded boolean value knowing if the view is expanded and showing products or not
 */
@Stable
data class CheckoutPaymentAncillaryProductOption(
    val ancillaryProducts: List<CheckoutPaymentAncillariesProduct> = emptyList(),
    val isViewExpanded: Boolean = false,
)

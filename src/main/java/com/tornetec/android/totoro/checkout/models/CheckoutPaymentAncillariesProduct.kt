/*
 * Ancillary product of one order product type with a miles cost; only its selected flag can be
 * reassigned.
 */
package com.tornetec.android.totoro.checkout.models

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType

@Stable
data class CheckoutPaymentAncillariesProduct(
    var selected: Boolean,
    val milesAmount: Long,
    val type: OrderProductType
)

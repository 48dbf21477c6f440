package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.order.model.response.MilesProductType

/**
 * Data class for ancillary product model
 *
 * @property selected boolean value knowing if the product is selected by the user or not
 * @property milesAmount amount of miles associated with the ancillary product
 * @property type the ancillary type
 *
 * @see MilesProductType for more information about ancillary product type
 */
@Stable
data class CheckoutPaymentAncillariesProduct(
    var selected: Boolean = false,
    val milesAmount: Long, // Miles amount associated with ancillaries product
    val type: MilesProductType = MilesProductType.OTHER,
)

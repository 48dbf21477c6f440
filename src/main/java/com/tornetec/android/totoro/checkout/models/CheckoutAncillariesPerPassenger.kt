/*
 * Describes the ancillary products booked for one passenger on a segment or connection; every
 * field is nullable and defaults to null.
 */
package com.tornetec.android.totoro.checkout.models

import com.tornetec.android.totoro.checkout.enums.CheckoutProductType

data class CheckoutAncillariesPerPassenger(
    val passenger: CheckoutPassengersItem? = null,
    val segmentId: Int? = null,
    val connectionId: Int? = null,
    val productType: CheckoutProductType? = null,
    val productCount: Int? = null,
    val productDescription: String? = null
)

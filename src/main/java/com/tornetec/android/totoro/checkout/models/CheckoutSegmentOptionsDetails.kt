/*
 * Groups per-passenger ancillaries under one segment; segmentId defaults to 0 and the list to
 * empty.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutSegmentOptionsDetails(
    val segmentId: Int = 0,
    val origin: String? = null,
    val destination: String? = null,
    val segmentAncillaries: List<CheckoutAncillariesPerPassenger> = listOf()
)

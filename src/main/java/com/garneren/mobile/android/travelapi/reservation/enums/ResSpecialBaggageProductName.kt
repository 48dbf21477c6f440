/*
 * Pairs an optional special baggage code with an optional name; both default to null.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

data class ResSpecialBaggageProductName(
    val code: ResSpecialBaggageProductNameType? = null,
    val name: String? = null
)

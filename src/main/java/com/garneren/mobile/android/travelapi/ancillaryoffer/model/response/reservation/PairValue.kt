/*
 * A required code with an optional value that defaults to null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class PairValue(
    val code: String,
    val value: String? = null,
)

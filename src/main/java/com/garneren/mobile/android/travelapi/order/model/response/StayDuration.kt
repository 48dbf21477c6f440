/*
 * Optional length of a stay, given as an integer duration plus a unit string.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class StayDuration(
    val duration: Int? = null,
    val stayUnit: String? = null,
)

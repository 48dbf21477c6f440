/*
 * A stay length, given as an integer duration plus a unit string.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

data class AllDealsStayResponse(
    val duration: Int,
    val unit: String,
)

/*
 * Minimum and maximum stays bounding a deal's trip; either one may be null.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

data class AllDealsTripDurationResponse(
    val minimumStay: AllDealsStayResponse?,
    val maximumStay: AllDealsStayResponse?,
)

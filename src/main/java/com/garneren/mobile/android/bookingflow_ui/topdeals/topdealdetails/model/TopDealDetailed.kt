/*
 * Groups a top deal with its details and disclaimer text, and any of the three may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal

data class TopDealDetailed(
    val topDeal: TopDeal?,
    val details: TopDealDetails?,
    val disclaimerText: String?
)

/*
 * Holds the details screen's state, which starts as Loading with no selected deal until values are
 * supplied.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealSelected

data class TopDealDetailsUiState(
    val topDealDetails: TopDealDetailsState = TopDealDetailsState.Loading,
    val selectedTopDeal: TopDealSelected? = null
)

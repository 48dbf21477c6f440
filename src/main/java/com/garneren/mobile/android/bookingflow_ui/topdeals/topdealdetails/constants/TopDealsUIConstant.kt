package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.constants

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * UI Constants for the TopDeal feature
 */
object TopDealsUIConstant {

    /**
     * Height of the detail header
     */
    val DETAIL_HEADER_HEIGHT: Dp = 400.dp
}

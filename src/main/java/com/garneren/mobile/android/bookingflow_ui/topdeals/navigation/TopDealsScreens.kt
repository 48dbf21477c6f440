/*
 * Lists the four top-deals destinations that Navigation objects use as routes.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.navigation

internal enum class TopDealsScreens {
    TOP_DEALS_LIST,
    TOP_DEALS_FILTER,
    TOP_DEALS_DETAILS,
    TOP_FEATURED_DEAL_DETAIL,
}

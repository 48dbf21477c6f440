/*
 * Gives each top-deals destination a fixed route taken from TopDealsScreens, so navigation code
 * can match a destination object to its enum entry.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.navigation

internal sealed class Navigation(val route: TopDealsScreens) {
    data object TopDealsListScreen : Navigation(route = TopDealsScreens.TOP_DEALS_LIST)
    data object TopDealFilterScreen : Navigation(route = TopDealsScreens.TOP_DEALS_FILTER)
    data object TopDealDetailsScreen : Navigation(route = TopDealsScreens.TOP_DEALS_DETAILS)
    data object TopFeaturedDealDetailScreen : Navigation(route = TopDealsScreens.TOP_FEATURED_DEAL_DETAIL)
}

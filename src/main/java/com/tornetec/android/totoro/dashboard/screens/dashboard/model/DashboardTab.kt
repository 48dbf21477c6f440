/*
 * Dashboard tabs; title holds the string resource id of the label, not the label text.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

import com.garneren.mobile.android.gomobile.klm.R

enum class DashboardTab(val title: Int) {
    Membership(R.string.profile_fb_dashboard_tabs_membership),
    EarnMiles(R.string.profile_fb_dashboard_tabs_earnmiles),
    SpendMiles(R.string.profile_fb_dashboard_tabs_spendmiles)
}

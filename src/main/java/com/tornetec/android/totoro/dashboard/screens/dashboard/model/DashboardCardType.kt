/*
 * The two groups that every DashboardCardItem variant is assigned to.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.model

enum class DashboardCardType {
    EARN_MILES,
    SPEND_MILES
}

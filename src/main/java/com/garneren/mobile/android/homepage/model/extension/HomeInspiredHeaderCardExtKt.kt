package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard

/**
 * Maps this user and dashboard data to an [HPGetInspiredHeaderCard].
 * When the user's GIN is not empty, the user and dashboard data are populated.
 * Otherwise, only the notifications count is forwarded.
 * @param notificationsCount Number of notifications, or null if unknown.
 * @param dashboard Flying Blue dashboard, or null.
 * @return A [HPGetInspiredHeaderCard] with personalised or anonymous state.
 */
fun User.toHPGetInspiredHeaderCard(
    notificationsCount: Int?,
    dashboard: Dashboard?
): HPGetInspiredHeaderCard = if (!this.isGinEmpty()) {
    // The user and dashboard are forwarded only when the GIN is not empty.
    HPGetInspiredHeaderCard(
        user = this,
        notificationsCount = notificationsCount,
        dashboardData = dashboard
    )
} else {
    // Without a GIN, any dashboard passed in is dropped and only the notifications count is kept.
    HPGetInspiredHeaderCard(
        notificationsCount = notificationsCount
    )
}

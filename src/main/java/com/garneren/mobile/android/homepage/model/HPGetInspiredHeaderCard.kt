/*
 * Carries the optional user, notification count and dashboard for the Get Inspired root feed card,
 * compared by value across all three.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard

/**
 * Model of Get Inspired root feed card
 *
 * @param user which is a nullable [User]
 * @param notificationsCount: Nullable [Int]
 * @param dashboardData: nullable [Dashboard]
 */
class HPGetInspiredHeaderCard(
    val user: User? = null,
    val notificationsCount: Int? = 0,
    val dashboardData: Dashboard? = null
) : HomeCard("HP_GET_INSPIRED_HEADER_CARD") {
    /**
     * Every instance passes the same fixed id to HomeCard, so only these three fields tell two
     * cards apart here, and user and dashboardData use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPGetInspiredHeaderCard) return false

        if (user != other.user) return false
        if (notificationsCount != other.notificationsCount) return false
        if (dashboardData != other.dashboardData) return false

        return true
    }

    /**
     * Null fields hash to 0 through Kotlin's Any?.hashCode, so a null count and the default count
     * 0 hash alike, though equals treats them as different.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + notificationsCount.hashCode()
        result = 31 * result + dashboardData.hashCode()
        return result
    }

    override fun toString(): String {
        return "HPGetInspiredHeaderCard(user=$user, notificationsCount=$notificationsCount, dashboardData=$dashboardData)"
    }
}

/*
 * Room query result pairing a dashboard with the MilesValidity rows whose gin matches, then
 * copying them into the dashboard's ignored list.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded
import androidx.room.Relation

data class DashboardWithMilesValidities(
    @Embedded val dashboard: Dashboard,
    @Relation(parentColumn = "gin", entityColumn = "gin") val milesValidities: List<MilesValidity>
) {

    init {
        dashboard.milesValidities = milesValidities
    }

}

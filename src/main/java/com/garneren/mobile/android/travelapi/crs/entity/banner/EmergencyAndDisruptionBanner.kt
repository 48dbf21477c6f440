/*
 * Room row for one emergency or disruption banner, keyed by a numeric id separate from the string
 * bannerId. creationDate defaults to construction time and isDismissed to false.
 */
package com.garneren.mobile.android.travelapi.crs.entity.banner

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.crs.util.Severity

@Entity
data class EmergencyAndDisruptionBanner(
    @PrimaryKey
    var id: Long = 0,
    val bannerId: String,
    val type: BannerType,
    val title: String? = null,
    val description: String? = null,
    val redirectionUrl: String? = null,
    val severity: Severity? = null,
    val creationDate: Long = System.currentTimeMillis(),
    val lastPublished: Long? = 0L,
    val isDismissed: Boolean = false
)

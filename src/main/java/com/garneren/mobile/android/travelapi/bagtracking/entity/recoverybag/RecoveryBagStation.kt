/*
 * Room row for a station keyed by its code, holding text flags, three opening-hour strings and a
 * refresh time set at creation.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecoveryBagStation(
    @PrimaryKey val code: String,
    val name: String?,
    val city: String?,
    val pickupOnly: String?,
    val pickupSchedule: String?,
    val customDelivery: String?,
    val noPickup: String?,
    val openHour1: String?,
    val openHour2: String?,
    val openHour3: String?,
    var refreshDate: Long = System.currentTimeMillis()
)

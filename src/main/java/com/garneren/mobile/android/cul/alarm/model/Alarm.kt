/*
 * Defines the single Room table of alarms: id is the primary key, and triggered and noticed
 * default to false.
 */
package com.garneren.mobile.android.cul.alarm.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Alarm(
    @PrimaryKey var id: Long? = null,
    val type: String? = null,
    val startDate: Long? = null,
    val expirationDate: Long? = null,
    var triggered: Boolean = false,
    var noticed: Boolean = false,
    val linkedObject: String? = null
)

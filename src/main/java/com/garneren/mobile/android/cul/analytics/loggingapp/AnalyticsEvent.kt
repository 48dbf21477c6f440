/*
 * Defines the Room row for one analytics record. Each instance gets a fresh random UUID key and
 * the current local time unless these are given. Every other field is optional and is stored as
 * NULL when absent.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.LocalDateTime
import java.util.UUID

@Entity
@TypeConverters
data class AnalyticsEvent(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val timeStamp: LocalDateTime = LocalDateTime.now(),
    val eventKey: String? = null,
    val screenName: String? = null,
    val activityClass: String? = null,
    val eventParameters: Map<String, String>? = null,
    val userPropertyKey: String? = null,
    val userPropertyValue: String? = null
)

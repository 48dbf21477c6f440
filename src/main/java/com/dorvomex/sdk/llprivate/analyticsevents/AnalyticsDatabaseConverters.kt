/*
 * Stores AnalyticsServerType as its enum name and reads it back; null stays null both ways.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import androidx.room.TypeConverter

class AnalyticsDatabaseConverters {

    @TypeConverter
    fun analyticsServerTypeToString(type: AnalyticsServerType?): String? {
        return type?.name
    }

    @TypeConverter
    fun fromString(type: String?): AnalyticsServerType? {
        // valueOf throws IllegalArgumentException if a stored name matches no current enum
        // constant.
        return type?.let { AnalyticsServerType.valueOf(it) }
    }
}

/*
 * Declares the Room data access interface for analytics events; it declares no queries.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.Dao

@Dao
interface AnalyticsEventDao

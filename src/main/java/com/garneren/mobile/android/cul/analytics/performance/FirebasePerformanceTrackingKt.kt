/*
 * Type and place values that FirebasePerformanceTracking sends as z_eventtype and z_eventplace.
 */
@file:JvmName("FirebasePerformanceTrackingKt")

package com.garneren.mobile.android.cul.analytics.performance

internal const val EVENTTYPE_APP_INIT = "app_initialisation"

internal const val EVENTTYPE_API_RESPONSE = "api_response"

// All different eventplace possible
internal const val EVENTPLACE_HOMEPAGE = "homepage"

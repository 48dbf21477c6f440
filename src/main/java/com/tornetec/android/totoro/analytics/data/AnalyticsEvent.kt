/*
 * Declares an empty event class with no fields or behavior.
 */
package com.tornetec.android.totoro.analytics.data

class AnalyticsEvent()

package com.garneren.mobile.android.travelapi.contact

import kotlin.time.Duration.Companion.days

/**
 * Fixed at one day, which is 24 hours. It is read only through getCacheDuration.
 */
private val cacheDuration = 1.days

internal fun getCacheDuration() = cacheDuration

/*
 * Uses the city's cityCode and falls back to the stopover code when city or cityCode is null or
 * empty.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResStopover

fun ResStopover.getStopoverName(): String = city?.cityCode?.takeIf { it.isNotEmpty() } ?: code

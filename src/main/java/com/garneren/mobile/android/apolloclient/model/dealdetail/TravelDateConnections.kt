/*
 * Pairs an optional number id, default 0, with a list whose entries may themselves be null.
 */
package com.garneren.mobile.android.apolloclient.model.dealdetail

data class TravelDateConnections(val connectionId: Int? = 0, val dateIntervalList: List<DateIntervals?> = emptyList())

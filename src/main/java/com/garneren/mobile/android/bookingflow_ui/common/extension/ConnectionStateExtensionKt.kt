package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.state.ConnectionState

/**
 * Returns the value of the most recent (highest‐keyed) [ConnectionState] in this map,
 * or `null` if the map is empty.
 */
fun Map<Int, ConnectionState>.latestConnectionState(): ConnectionState? =
    maxByOrNull { it.key }?.value

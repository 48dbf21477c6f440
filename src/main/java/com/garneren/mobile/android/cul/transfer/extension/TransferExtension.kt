package com.garneren.mobile.android.cul.transfer.extension

import com.garneren.mobile.android.travelapi.transfer.entity.Transfer

/**
 * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900,000.
 */
const val DEFAULT_TRANSFER_CACHE_LIFETIME = 15 * 60 * 1000L

/**
 * Returns true when the refresh date was more than 15 minutes ago
 *
 * @return true if the data should be refreshed
 */
fun Transfer.isExpired() = this.refreshDate + DEFAULT_TRANSFER_CACHE_LIFETIME < System.currentTimeMillis()

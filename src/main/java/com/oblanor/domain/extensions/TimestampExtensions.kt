package com.oblanor.domain.extensions

/** Stored rules and forms are refreshed after this long (the deployment refresh interval). */
const val CACHE_LIFETIME_MS = 30 * 60 * 1000L

/**
 * True when an epoch-millisecond timestamp is older than the cache lifetime.
 */
fun isExpired(timestamp: Long): Boolean = System.currentTimeMillis() - timestamp > CACHE_LIFETIME_MS

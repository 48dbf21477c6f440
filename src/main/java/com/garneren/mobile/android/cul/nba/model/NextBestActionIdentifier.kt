/*
 * Pairs a booking code, used as the cache key, with the fetch URL.
 */
package com.garneren.mobile.android.cul.nba.model

data class NextBestActionIdentifier(val bookingCode: String, val url: String)

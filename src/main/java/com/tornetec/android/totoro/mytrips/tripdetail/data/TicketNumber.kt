/*
 * Pairs a passenger string with the ticket text shown for it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class TicketNumber(
    val passenger: String,
    val ticketDisplay: String
)

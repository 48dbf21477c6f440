/*
 * Holds one connection's route codes, its item list, two flags, and an optional notification count
 * and rebooking link.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

data class ConnectionData(
    val connectionId: Int,
    val originIata: String,
    val destinationIata: String,
    val dataList: List<ConnectionItem>,
    val firstActiveConnection: Boolean,
    val notificationNumber: Int?,
    val confirmRebookingLink: String?
)

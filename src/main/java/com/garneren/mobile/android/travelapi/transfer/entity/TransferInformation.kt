/*
 * Room entity holding gate, terminal, time and flight details linked to a transfer segment by
 * transferSegmentId; isArrival defaults to false when not given.
 */
package com.garneren.mobile.android.travelapi.transfer.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TransferInformation(
    @PrimaryKey
    val id: Long = 0,
    val bookingCode: String = "",
    val transferSegmentId: Long,
    val isArrival: Boolean = false,
    val gateName: String? = null,
    val terminalName: String? = null,
    val actualTime: String? = null,
    val scheduledTime: String? = null,
    val estimatedTime: String? = null,
    val flightNumber: String? = null,
    val flightSuffix: String? = null,
    val carrierCode: String? = null,
    val previousGateName: String? = null,
    val pier: String? = null
)

package com.garneren.mobile.android.travelapi.transfer.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents a transfer booking with its associated segments.
 *
 * @property bookingCode The unique code for the transfer booking.
 * @property segments A list of [TransferSegment] objects representing each leg of the transfer.
 * @property refreshDate Timestamp of the last refresh date, in milliseconds since the epoch.
 */
@Entity
data class Transfer(
    @PrimaryKey
    var bookingCode: String = "",
    @Ignore var segments: List<TransferSegment> = listOf(),
    var refreshDate: Long = System.currentTimeMillis()
)

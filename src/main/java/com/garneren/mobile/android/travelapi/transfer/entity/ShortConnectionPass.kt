/*
 * Room entity storing one short connection pass as optional text fields, several paired with a
 * title field, such as flight and flightTitle.
 */
package com.garneren.mobile.android.travelapi.transfer.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ShortConnectionPass(
    @PrimaryKey
    val id: Long = 0,
    val bookingCode: String = "",
    val transferSegmentId: Long,
    val shortConnectionPassUI: String? = null,
    val date: String? = null,
    val dateTitle: String? = null,
    val departureGate: String? = null,
    val departureTime: String? = null,
    val flight: String? = null,
    val flightTitle: String? = null,
    val gateTitle: String? = null,
    val message: String? = null,
    val messageHeader: String? = null,
    val nbOfPax: String? = null,
    val noOfPaxTitle: String? = null,
    val scheduledDepartureTitle: String? = null,
    val scheduledDepartureTime: String? = null,
    val title: String? = null
)

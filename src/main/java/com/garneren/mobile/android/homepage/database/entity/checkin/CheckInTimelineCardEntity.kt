/*
 * Room row for one check-in timeline card, keyed by id; one flat set of columns serves every card
 * kind, cardType tells which columns matter, and unused ones keep their defaults.
 */
package com.garneren.mobile.android.homepage.database.entity.checkin

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CheckInTimelineCardEntity(
    @PrimaryKey val id: String,
    val cardType: String,
    val bookingCode: String,
    val isSBY: Boolean,
    val isCardActive: Boolean = false,
    val marketingAirline: String? = null,
    val marketingFlightNumber: String? = null,
    val link: String? = null,
    val message: String? = null,
    val passengerCheckedInCount: Int = 0,
    val passengerCount: Int = 0,
    val boardedStatus: Boolean = false,
    val checkInStartTime: Long = 0L,
    val isKidsSolo: Boolean = false
)

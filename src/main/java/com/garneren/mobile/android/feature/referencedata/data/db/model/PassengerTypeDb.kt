package com.garneren.mobile.android.feature.referencedata.data.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A passenger type of a booking flow, as stored.
 */
@Entity(tableName = "passengerTypes", indices = [Index("bookingFlow")])
data class PassengerTypeDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingFlow: String,
    val adult: Boolean?,
    val code: String?,
    val displayOrder: Int?,
    val label: String?,
    val shortLabel: String?,
    val maxAge: Int?,
    val minAge: Int?,
)

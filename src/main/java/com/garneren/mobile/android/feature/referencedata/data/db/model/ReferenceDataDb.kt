package com.garneren.mobile.android.feature.referencedata.data.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When and for which market and language the reference data of one booking flow was stored.
 */
@Entity(tableName = "referenceData")
data class ReferenceDataDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val market: String,
    val bookingFlow: String,
    val language: String,
    val date: Long,
)

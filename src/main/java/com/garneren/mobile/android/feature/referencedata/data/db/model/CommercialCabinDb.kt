package com.garneren.mobile.android.feature.referencedata.data.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A commercial cabin code and its label, as stored.
 */
@Entity(tableName = "commercialCabins", indices = [Index("code")])
data class CommercialCabinDb(
    @PrimaryKey val code: String,
    val label: String,
)

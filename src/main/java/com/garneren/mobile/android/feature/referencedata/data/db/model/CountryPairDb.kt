package com.garneren.mobile.android.feature.referencedata.data.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A country code and its name, as stored.
 */
@Entity(tableName = "countries")
data class CountryPairDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val code: String,
    val name: String,
)

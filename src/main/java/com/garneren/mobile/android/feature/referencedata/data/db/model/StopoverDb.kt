package com.garneren.mobile.android.feature.referencedata.data.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType

/**
 * One origin or destination of a booking flow, as stored.
 */
@Entity(tableName = "stopovers", indices = [Index("code"), Index("isDefault")])
data class StopoverDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingFlow: String,
    val code: String,
    val name: String,
    val type: OriginDestinationType,
    val cityCode: String,
    val cityName: String,
    val countryName: String,
    val isOrigin: Boolean,
    val isDestination: Boolean,
    val isDefault: Boolean,
)

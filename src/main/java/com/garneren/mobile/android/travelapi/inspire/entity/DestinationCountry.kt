package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
class DestinationCountry (
    @PrimaryKey var destinationCountryId: Long = 0,
    var countryId: Long = 0,
    val destinationCityCode: String,
    val countryCode: String,
    val cityName: String? = null,
    val countryName: String? = null,
    val latitude: Double = 0.toDouble(),
    val longitude: Double = 0.toDouble(),
    val active: Boolean = false,
    val timeZone: String? = null
) : Parcelable

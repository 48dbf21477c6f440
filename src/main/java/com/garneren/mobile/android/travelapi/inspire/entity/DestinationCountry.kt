/*
 * Room table row and Parcelable for a destination country. Every field except the city and country
 * codes has a default, and the coordinates default to 0.0.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
class DestinationCountry (
    @PrimaryKey var destinationCountryId: Long = 0,
    var destinationId: Long = 0,
    val destinationCityCode: String,
    val countryCode: String,
    val countryLabel: String? = null,
    val pictureUrl: String? = null,
    val latitude: Double = 0.toDouble(),
    val longitude: Double = 0.toDouble(),
    val isTravelGuideAvailable: Boolean = false,
    val travelGuideUrl: String? = null
) : Parcelable

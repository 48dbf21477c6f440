package com.garneren.mobile.android.travelapi.flightstatus.entity

import androidx.room.Entity

/**
 * Class used to map data from Last Flight Search
 */
@Entity
class FSLastSearch(
    val id: String,
    val flightNumber: String,
    val departureAirportCode: String,
    val arrivalAirportCode: String,
    val searchTime: Long,
    timestamp: Long
) : FSSave(timestamp)

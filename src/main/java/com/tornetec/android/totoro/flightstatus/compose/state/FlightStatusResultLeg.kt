/*
 * Pairs a flight status with its leg index; @Parcelize generates the Parcelable code, so
 * FlightStatus must itself be parcelable.
 */
package com.tornetec.android.totoro.flightstatus.compose.state

import android.os.Parcelable

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus

import kotlinx.parcelize.Parcelize

@Parcelize
data class FlightStatusResultLeg(
    val flightStatus: FlightStatus,
    val legIndex: Int
) : Parcelable

/*
 * Check-in predicates: ACCEPTED counts as checked in and STANDBY as standby, and any other
 * checkInStatus makes both false.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.enums.ResCheckInStatusType

fun ResPassengerFlightDetail.isCheckedIn(): Boolean = checkInStatus == ResCheckInStatusType.ACCEPTED

fun ResPassengerFlightDetail.isStandby(): Boolean = checkInStatus == ResCheckInStatusType.STANDBY

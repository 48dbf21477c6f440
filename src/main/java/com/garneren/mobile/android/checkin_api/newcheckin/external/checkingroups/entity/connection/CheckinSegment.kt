/*
 * Parcelable check-in segment that combines an ordinal and type with the operating flight segment,
 * departure and arrival airports, city codes and names, and redirect links. Every property
 * defaults to null, so callers must handle each one being absent, ordinal included.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLinks
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinSegment(
    val ordinal: Int? = null,
    val type: String? = null,
    val operatingFlightSegment: CheckinOperatingFlightSegment? = null,
    val departure: CheckinAirport? = null,
    val arrival: CheckinAirport? = null,
    val departureCityName: String? = null,
    val departureCityCode: String? = null,
    val arrivalCityCode: String? = null,
    val arrivalCityName: String? = null,
    val checkinSegmentRedirectLinks: CheckinRedirectLinks? = null,
) : Parcelable

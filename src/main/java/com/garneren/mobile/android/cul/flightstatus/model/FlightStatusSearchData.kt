package com.garneren.mobile.android.cul.flightstatus.model

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import java.util.Date

/**
 * Model data class to hold all the information needed to start a flight search
 * for flight data
 *
 * @param isByFlightMode used to differentiate between flight by city and flight by flight number search
 * @param airline the airline code entered
 * @param flightNumber the flight number entered
 * @param originStopover the origin stopover entered
 * @param destinationStopover the destination stopover entered
 * @param flightSearchDepartureDate the selected departure date for a flight by number search
 * @param citySearchDepartureDate the selected departure date for a flight by city search
 * @param dateSearch the date used for the date search
 */
@Parcelize
data class FlightStatusSearchData(
    val isByFlightMode: Boolean = false,
    val airline: String? = null,
    val flightNumber: String? = null,
    val originStopover: Stopover? = null,
    val destinationStopover: Stopover? = null,
    var flightSearchDepartureDate: Date? = null,
    var citySearchDepartureDate: Date? = null,
    val dateSearch: Date? = null
) : Parcelable

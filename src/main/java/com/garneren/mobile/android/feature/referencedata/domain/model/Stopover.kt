package com.garneren.mobile.android.feature.referencedata.domain.model

import android.os.Parcelable

/**
 * An origin or destination the app offers: a city ([CityStopover]) or an airport or station
 * ([AirportOrStation]).
 */
sealed class Stopover : Parcelable {
    abstract val code: String
    abstract val label: String
    abstract val type: OriginDestinationType
    abstract val cityCode: String
    abstract val cityName: String
    abstract val countryName: String
}

package com.garneren.mobile.android.feature.referencedata.domain.model

import kotlinx.parcelize.Parcelize

/**
 * Label and cityName fall back to their codes, so a record built only from codes still has display
 * text.
 */
@Parcelize
data class AirportOrStation(
    override val code: String = "",
    override val label: String = code, // Default value is the code
    override val type: OriginDestinationType = OriginDestinationType.AIRPORT, // Default to Airport
    override val cityCode: String = "",
    override val cityName: String = cityCode, // Default value is the code
    override val countryName: String = ""
): Stopover()

/*
 * A Stopover for a city that stores only code, label and country name; cityCode and cityName
 * mirror code and label, and type is always CITY.
 */
package com.garneren.mobile.android.feature.referencedata.domain.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class CityStopover(
    override val code: String = "",
    override val label: String = code, // The label is the city name
    override val countryName: String = ""
): Stopover() {
    override val cityCode: String
        get() = code

    override val cityName: String
        get() = label

    override val type: OriginDestinationType
        get() = OriginDestinationType.CITY
}

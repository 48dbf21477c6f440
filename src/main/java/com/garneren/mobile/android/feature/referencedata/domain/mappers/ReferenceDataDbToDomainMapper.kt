/*
 * Converts database rows for cabins, country pairs, passenger types and stopovers into domain
 * models one row at a time. Each type has a list helper that maps in order and keeps the list
 * size. Only the stopover mapper branches, because the row's type decides which Stopover subclass
 * it becomes.
 */
package com.garneren.mobile.android.feature.referencedata.domain.mappers

import com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.model.CityStopover
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

// CommercialCabin
private fun CommercialCabinDb.toCommercialCabin() = CommercialCabin(
    code = code,
    label = label
)

internal fun List<CommercialCabinDb>.toCommercialCabins(): List<CommercialCabin> = map { it.toCommercialCabin() }

// CountryPair
internal fun CountryPairDb.toCountryPair() = CountryPair(
    code = code,
    name = name
)

internal fun List<CountryPairDb>.toCountryPairs(): List<CountryPair> = map { it.toCountryPair() }

// PassengerType
internal fun PassengerTypeDb.toPassengerType() = PassengerType(
    code = code ?: "",
    displayOrder = displayOrder ?: 0,
    label = label ?: "",
    shortLabel = shortLabel ?: "",
    minAge = minAge ?: 0,
    maxAge = maxAge,
    isAdult = adult ?: true
)

/**
 * Each row goes through toPassengerType, where a null code, label or short label becomes an empty
 * string, a null display order or minimum age becomes 0, a null adult flag becomes true, and
 * maxAge stays nullable.
 */
internal fun List<PassengerTypeDb>.toPassengerTypes(): List<PassengerType> = map { it.toPassengerType() }

// Stopover
internal fun StopoverDb.toStopover(): Stopover {
    // City rows use their city code and city name as code and label, so the row's own code and
    // name are dropped.
    return if (type == OriginDestinationType.CITY) {
        CityStopover(
            code = cityCode,
            label = cityName,
            countryName = countryName
        )
    } else {
        // Every other type, OTHER included, keeps the row's own code, name and type together with
        // its city fields.
        AirportOrStation(
            code = code,
            label = name,
            type = type,
            cityCode = cityCode,
            cityName = cityName,
            countryName = countryName
        )
    }
}

internal fun List<StopoverDb>.toStopovers(): List<Stopover> = map { it.toStopover() }

/*
 * Converts a reference-data network response into database rows for passenger types, stopovers,
 * country pairs, commercial cabins and a header record. Every mapper reads only the first entry of
 * countries, and the city and country-pair mappers also read only its first area, so a null or
 * empty chain yields an empty result. toStopoverDbList takes city groups from groupCitiesByCountry
 * and the default from findFirstOriginDestination, then resolves each origin and destination
 * through findStopoverInCityMap and toStopoverDb.
 */
package com.garneren.mobile.android.feature.referencedata.data.db.mappers

import com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.ReferenceDataDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb
import com.garneren.mobile.android.feature.referencedata.data.network.model.CityDto
import com.garneren.mobile.android.feature.referencedata.data.network.model.OriginDestinationWithTypeDto
import com.garneren.mobile.android.feature.referencedata.data.network.model.ReferenceDataResponseDto
import com.garneren.mobile.android.feature.referencedata.data.network.model.StopoverDto
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType

fun ReferenceDataResponseDto.groupCitiesByCountry(): Map<String?, List<CityDto>> {
    // Keys are country labels, so two countries with the same label keep only the later one's
    // cities; null cities become an empty list.
    return countries?.firstOrNull()?.areas?.firstOrNull()?.countries?.associate { it.label to (it.cities ?: emptyList()) }
        ?: emptyMap()
}

fun ReferenceDataResponseDto.toPassengerTypeDbList(bookingFlow: String): List<PassengerTypeDb> {
    return countries?.firstOrNull()?.passengerTypes?.map {
        PassengerTypeDb(
            bookingFlow = bookingFlow,
            adult = it.adult,
            code = it.code,
            displayOrder = it.displayOrder,
            label = it.label,
            shortLabel = it.shortLabel,
            maxAge = it.maxAge,
            minAge = it.minAge
        )
    } ?: emptyList()
}

fun ReferenceDataResponseDto.findFirstOriginDestination(): OriginDestinationWithTypeDto? {
    return countries?.firstOrNull()?.defaultLocation
}

fun ReferenceDataResponseDto.toStopoverDbList(bookingFlow: String): List<StopoverDb> {
    val validStopovers = mutableListOf<StopoverDb>()
    val origins = countries?.firstOrNull()?.origins ?: emptyList()
    // Mutable copy so destinations merged into an origin can be removed, leaving only
    // destination-only entries for the second loop.
    val destinations = (countries?.firstOrNull()?.destinations ?: emptyList()).toMutableList()
    val citiesByCountry = groupCitiesByCountry()
    val defaultOriginDestination = findFirstOriginDestination()

    origins.forEach { origin ->

        // A destination that is also an origin is merged into the origin entry
        val duplicate = destinations.find { dest -> dest.isSameOriginDestination(origin) }

        // A null toOffer counts as offered and only an explicit false skips the origin, yet its
        // matching destination is still removed below and so is dropped as well.
        if (origin.toOffer != false) {
            val isFrom = true
            // Example: code X of type CITY in both lists with both offered gives one row with
            // isOrigin and isDestination true; if the destination has toOffer false, isTo is
            // false.
            val isTo = duplicate != null && duplicate.toOffer != false
            val isDefault = origin.isSameOriginDestination(defaultOriginDestination)

            // Null when no city or stopover matches, and then nothing is added.
            citiesByCountry
                .findStopoverInCityMap(origin, bookingFlow, isFrom, isTo, isDefault)
                ?.let(validStopovers::add)
        }

        // Only the first matching destination is removed, so a second identical one is still
        // handled by the destination loop.
        if (duplicate != null) destinations.remove(duplicate)
    }

    destinations.forEach { destination ->
        if (destination.toOffer != false) {
            val isFrom = false
            val isTo = true
            val isDefault = destination.isSameOriginDestination(defaultOriginDestination)

            citiesByCountry
                .findStopoverInCityMap(destination, bookingFlow, isFrom, isTo, isDefault)
                ?.let(validStopovers::add)
        }
    }

    return validStopovers
}

fun Map<String?, List<CityDto>>.findStopoverInCityMap(
    originDestination: OriginDestinationWithTypeDto,
    bookingFlow: String,
    isFrom: Boolean,
    isTo: Boolean,
    isDefault: Boolean,
): StopoverDb? {

    var match: StopoverDb? = null

    // Keeps the first non-null result in map iteration order, which follows the order of the
    // areas' countries; later cities are still visited but ignored. A null country key gives an
    // empty country name.
    this.forEach { (country, cities) ->
        cities.forEach { city ->
            if (match == null) {
                match = toStopoverDb(originDestination, city, country ?: "", bookingFlow, isFrom, isTo, isDefault)
            }
        }
    }

    return match
}

fun OriginDestinationWithTypeDto.isSameOriginDestination(other: OriginDestinationWithTypeDto?): Boolean {
    // A null other never matches, so with no default location no row is marked default.
    return other != null && this.code == other.code && this.type == other.type
}

fun CityDto.findStopover(code: String?): StopoverDto? {
    return stopovers?.find { it.code == code }
}

fun OriginDestinationWithTypeDto.matchesCityCode(
    cityCode: String?
): Boolean {
    // Only CITY entries match on the city's own code; all other types are looked up in the city's
    // stopover list instead.
    return isCityType() && cityCode == this.code
}

fun OriginDestinationWithTypeDto.hasMatchingStopover(
    city: CityDto
): Boolean {
    return !isCityType() && city.stopovers?.any { it.code == this.code } == true
}

fun OriginDestinationWithTypeDto.isCityType(): Boolean {
    return this.type == "CITY"
}

fun toStopoverDb(
    originDestination: OriginDestinationWithTypeDto,
    city: CityDto,
    countryName: String,
    bookingFlow: String?,
    isFrom: Boolean,
    isTo: Boolean,
    isDefault: Boolean
): StopoverDb? {
    return when {
        // For a city match the name is the city label; for a stopover match it is that stopover's
        // label, or empty. A null bookingFlow falls back to LEISURE.
        originDestination.matchesCityCode(city.code) -> StopoverDb(
            code = originDestination.code ?: "",
            name = city.label ?: "",
            type = OriginDestinationType.fromName(originDestination.type),
            cityCode = city.code ?: "",
            cityName = city.label ?: "",
            countryName = countryName,
            isDefault = isDefault,
            isOrigin = isFrom,
            isDestination = isTo,
            bookingFlow = bookingFlow ?: "LEISURE"
        )

        originDestination.hasMatchingStopover(city) -> StopoverDb(
            code = originDestination.code ?: "",
            name = city.findStopover(originDestination.code)?.label ?: "",
            type = OriginDestinationType.fromName(originDestination.type),
            cityCode = city.code ?: "",
            cityName = city.label ?: "",
            countryName = countryName,
            isDefault = isDefault,
            isOrigin = isFrom,
            isDestination = isTo,
            bookingFlow = bookingFlow ?: "LEISURE"
        )

        else -> null
    }
}

/**
 * Reads the same first area as groupCitiesByCountry; null code or label becomes an empty string.
 */
fun ReferenceDataResponseDto.toCountryPairDbList(): List<CountryPairDb> =
    countries?.firstOrNull()?.areas?.firstOrNull()?.countries?.map { country ->
        CountryPairDb(
            code = country.code ?: "",
            name = country.label ?: "",
        )
    } ?: emptyList()

fun ReferenceDataResponseDto.toCommercialCabinDbList(): List<CommercialCabinDb> =
    countries?.firstOrNull()?.commercialCabins?.map { cabin ->
        CommercialCabinDb(
            label = cabin.label ?: "",
            code = cabin.code ?: "",
        )
    } ?: emptyList()

/**
 * The lastUpdateDate passed in is stored as the record's date.
 */
fun toReferenceDataDb(
    bookingFlow: String,
    lastUpdateDate: Long,
    language: String,
    market: String,
) = ReferenceDataDb(
    market = market,
    language = language,
    bookingFlow = bookingFlow,
    date = lastUpdateDate,
)

package com.garneren.mobile.android.feature.referencedata.data.extension

import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb
import com.garneren.mobile.android.feature.referencedata.domain.mappers.toStopover
import com.garneren.mobile.android.feature.referencedata.domain.mappers.toStopovers as toStopoverList
import com.garneren.mobile.android.feature.referencedata.domain.model.CityStopover
import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers

/**
 * Converts a list of [StopoverDb] database models into a [Stopovers] domain object.
 * It separates origins and destinations and selects a default origin.
 */
fun List<StopoverDb>.toStopovers(): Stopovers {
    // A stopover flagged as both origin and destination appears in both lists. Only the default is
    // chosen from origins.
    val origins = this.toOriginStopovers()
    val destinations = this.toDestinationStopovers()
    // Null when no entry is both origin and default. When several qualify, the first in list order
    // wins.
    val defaultOrigin = findFirstValidStopover()

    return Stopovers(defaultOrigin, origins, destinations)
}

/**
 * Converts a list of [StopoverDb] to a filtered list of [Stopover] domain models.
 * The filter is based on the boolean property [StopoverDb.isOrigin].
 */
fun List<StopoverDb>.toOriginStopovers(): List<Stopover> {
    return this
        .filter { it.isOrigin }
        .toStopoverList()
}

/**
 * Converts a list of [StopoverDb] to a filtered list of [Stopover] domain models.
 * The filter is based on the boolean property [StopoverDb.isDestination].
 */
fun List<StopoverDb>.toDestinationStopovers(): List<Stopover> {
    return this
        .filter { it.isDestination }
        .toStopoverList()
}

/**
 * Finds the first suitable [Stopover] from a list of [StopoverDb] and maps it.
 * The stopover must have both [StopoverDb.isOrigin] and [StopoverDb.isDefault] properties set to true.
 */
fun List<StopoverDb>.findFirstValidStopover(): Stopover? {
    // find stops at the first match, so list order decides the default.
    return this
        .find { it.isOrigin && it.isDefault }
        ?.toStopover()
}

/**
 * Finds a [Stopover] by its code, ignoring case, from a nullable list of [Stopover] models.
 */
fun List<Stopover>?.findStopoverByCode(code: String): Stopover? {
    // Returns null for a null list or no match. ignoreCase lets "cdg" match "CDG".
    return this?.firstOrNull { it.code.equals(code, ignoreCase = true)}
}

/**
 * Filters a list of stopovers, keeping only those that are of type [CityStopover] or [OriginDestinationType.AIRPORT].
 */
fun List<Stopover>.filterCityAndAirportStopovers() = this.filter { it is CityStopover || it.type == OriginDestinationType.AIRPORT }

package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

/**
 * A non-youth or null type gives (null, null), and so does a youth type missing from this list.
 */
internal fun List<PassengerTypeDetails>.getAgeBounds(passengerType: PassengerTypeEnum?): Pair<Int?, Int?> {
    // Only return bounds for the youth types
    if (passengerType != PassengerTypeEnum.MAJOR_YOUTH && passengerType != PassengerTypeEnum.MINOR_YOUTH) {
        return Pair(null, null)
    }

    // Find the specific configuration for the requested type
    val entry = find { it.type == passengerType }

    // Return [min, max].
    return Pair(entry?.minAge, entry?.maxAge)
}

internal fun List<PassengerTypeDetails>.resolvePassengerType(
    birthDate: java.time.LocalDate,
    travelDate: java.time.LocalDate
): PassengerTypeEnum? {
    // Only completed years count, so a traveller one day short of a 14th birthday is 13.
    val period = java.time.Period.between(birthDate, travelDate)
    val ageYears = period.years

    // 1. On prépare les limites dynamiques pour l'Adulte
    val seniorEntry = find { it.type == PassengerTypeEnum.SENIOR }
    val seniorMinBoundary = seniorEntry?.minAge

    // The adult maximum becomes the senior minimum. With a senior minAge of 65, adult stays valid
    // up to 65 inclusive. Without a senior entry, adult has no upper bound.
    val dynamicAgeLimits = map { detail ->
        if (detail.type == PassengerTypeEnum.ADULT) {
            detail.copy(maxAge = seniorMinBoundary)
        } else {
            detail
        }
    }

    // 2. On détermine tous les types VALIDES pour cet âge
    val validTypes = dynamicAgeLimits.filter { detail ->
        val minOk = ageYears >= detail.minAge

        val maxOk = when {
            // A null maximum means no upper age limit.
            detail.maxAge == null -> true
            ageYears > detail.maxAge -> false
            ageYears <= detail.maxAge -> true
            else -> detail.type.isAgeValidForType(period)
        }

        // When nothing matches, the result is null. An age valid for both adult and another type
        // resolves to the other type.
        minOk && maxOk
    }

    // 3. Priorité : un type non adulte l'emporte sur l'Adulte.
    return validTypes.firstOrNull { !it.isAdult }?.type
        ?: validTypes.firstOrNull()?.type
}

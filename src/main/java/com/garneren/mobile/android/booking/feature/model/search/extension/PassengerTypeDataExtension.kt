/*
 * Counts passengers who qualify as adults for offer searches, checks that at least one exists, and
 * maps passengers to offer requests.
 */
package com.garneren.mobile.android.booking.feature.model.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.common.util.extension.toIsoString
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest

/**
 * False for an empty list or when no passenger counts under countEligiblePassengers.
 */
fun List<PassengerTypeData>.hasPassengersOfSupportedType(
    supportedPassengerTypes: List<PassengerTypeDetails>
): Boolean =
    countEligiblePassengers(supportedPassengerTypes) > 0

/**
 * Ids are list positions from 0. The type comes from passengerType, not the actualType used for
 * counting. A birth date is sent as an ISO string only when includeBirthDate is set.
 */
fun List<PassengerTypeData>.toPassengerRequests(
    includeBirthDate: Boolean = false
): List<PassengerRequest> =
    mapIndexed { index, passenger ->
        PassengerRequest(
            id = index,
            type = passenger.passengerTypeHolder.passengerType.code,
            dob = if (includeBirthDate) passenger.birthDate?.toIsoString() else null
        )
    }

fun List<PassengerTypeData>.countEligiblePassengers(
    supportedPassengerTypes: List<PassengerTypeDetails>
): Int =
    sumOf {
        // Other types count only if a supported entry with the same code is flagged adult. For
        // example, a major youth, a minor youth and a child whose entry is not adult total 1.
        when (val actualPassengerType = it.passengerTypeHolder.actualType) {
            // Major youths always count, minor youths never do
            PassengerTypeEnum.MAJOR_YOUTH -> 1
            PassengerTypeEnum.MINOR_YOUTH -> 0
            else -> supportedPassengerTypes
                .find { details -> details.code == actualPassengerType.code }
                ?.let { details -> 1.takeIf { details.isAdult } }
                ?: 0
        }
    }

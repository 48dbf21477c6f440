package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.internal.extension.resolvePassengerType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.common.util.extension.parseLocalDate

/**
 * Resolves the passenger type matching a customer's birth date among the supported types.
 *
 * @param birthDate Date string of the customer's birth date, or `null` if unknown.
 * @param supportedPassengerTypes List of supported passenger types.
 * @return The [PassengerTypeEnum] matched to the birth date, or `null` if not determinable or not supported.
 */
fun passengerTypeFromBirthDate(
    birthDate: String?,
    supportedPassengerTypes: List<PassengerTypeDetails>
): PassengerTypeEnum? =
    birthDate?.parseLocalDate().resolvePassengerType(
        supportedPassengerTypes
    )

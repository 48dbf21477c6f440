package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.passengerTypeFromBirthDate
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.travelapi.order.model.response.Companion

/**
 * Assigns proper passenger types to a list of [Companion].
 *
 * This extension function determines the passenger type for each companion
 * based on their date of birth and the supported pax types, falling back to ADULT.
 *
 * @param supportedPaxType List of supported [PassengerTypeDetails]
 * @return New list of [Companion] with updated passengerType field
 */
internal fun List<Companion>.assignPassengerTypes(
    supportedPaxType: List<PassengerTypeDetails>
): List<Companion> {
    // Missing personal details or birth date fall back to ADULT; the resolved type is stored by
    // its enum name, for example "ADULT".
    return map { companion ->
        val resolvedType = companion.personalDetails?.dateOfBirth?.let { dob ->
            passengerTypeFromBirthDate(dob, supportedPaxType)
        } ?: PassengerTypeEnum.ADULT

        companion.copy(passengerType = resolvedType.name)
    }
}

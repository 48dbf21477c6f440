/*
 * Carries one passenger's index, allowed age range and type, with a birth date that alone can be
 * reassigned.
 */
package com.garneren.mobile.android.booking.feature.model.paxselection

import java.time.LocalDate

data class PassengerDataForBirthDateSelection(
    val passengerIndex: Int? = null,
    val minAge: Int? = null,
    val maxAge: Int? = null,
    var birthDate: LocalDate? = null,
    val paxType: PassengerTypeEnum? = null
)

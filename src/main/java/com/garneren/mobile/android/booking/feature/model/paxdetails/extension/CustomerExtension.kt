/*
 * Builds the choices offered for a passenger slot from a customer and their companions, as pairs
 * of display name and profile reference id. A companion is kept if any one of five type rules
 * matches the requested passenger type, and the youth rule also checks the birth date against the
 * date field's limits through isBirthDateInRange. The customer's own entry is appended last, when
 * its type fits.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.toTitleCase
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.order.model.response.Companion
import com.garneren.mobile.android.travelapi.order.model.response.Customer

fun Customer.toCustomFormFields(
    passengerType: String?,
    birthDateProperty: FormFieldState.Date?,
): CustomFormFieldState.Companion =
    CustomFormFieldState.Companion(
        possibleValues =
            this
                .companions
                .filter { passenger ->
                    val isSamePassengerType = passengerType == null || passenger.passengerType == passengerType
                    val isJunior =
                        passenger.passengerType == PassengerTypeEnum.SENIOR.code &&
                            passengerType == "ADULT"
                    // For STUDENT, YOUNG_ADULT or MINOR_YOUTH slots the companion's own type is
                    // not compared at all; only a birth date inside the field's limits counts, so
                    // a null birthDateProperty turns this rule off.
                    val isYouth =
                        listOf(
                            PassengerTypeEnum.STUDENT,
                            PassengerTypeEnum.YOUNG_ADULT,
                            PassengerTypeEnum.MINOR_YOUTH,
                        ).map { it.code }.contains(passengerType) &&
                            isBirthDateInRange(
                                passenger,
                                birthDateProperty,
                            )
                    val isUnaccompaniedMinor =
                        passengerType == PassengerTypeEnum.UNACCOMPANIED_MINOR.code &&
                            listOf(
                                "CHILD",
                                "MINOR_YOUTH",
                            ).contains(passenger.passengerType)

                    val isInfant =
                        passengerType == "BKR" &&
                            listOf(
                                PassengerTypeEnum.SENIOR.code,
                                "ADULT",
                            ).contains(passenger.passengerType)

                    // A null passengerType already accepts every companion, so the other rules
                    // only widen a non-null request.
                    isSamePassengerType || isJunior || isYouth || isUnaccompaniedMinor || isInfant
                }.map { passenger ->
                    val fullName = formatFullName(passenger.personalDetails?.firstName, passenger.personalDetails?.lastName)
                    // A missing profile reference becomes an empty string, and a companion with no
                    // name parts gets an empty name.
                    Pair(fullName, passenger.customerProfileReferenceId ?: "")
                }.plus(
                    if (passengerType == this.passengerType ||
                        passengerType == null ||
                        passengerType == "BKR"
                    ) {
                        val fullName =
                            formatFullName(this.personalDetails?.firstName, this.personalDetails?.lastName)
                        Pair(fullName, this.customerProfileReferenceId ?: "")
                    } else {
                        // Null here drops the customer through filterNotNull, so only companions
                        // remain; for a "BKR" slot the customer is added whatever their own type
                        // is.
                        null
                    },
                ).filterNotNull(),
    )

/**
 * Joins the non-null name parts in title case, separated by a space.
 */
private fun formatFullName(
    firstName: String?,
    lastName: String?,
): String =
    listOfNotNull(firstName, lastName)
        .map { it.toTitleCase().toString() }
        .joinToString(" ")

/**
 * Checks whether the companion's date of birth lies strictly between the min and max dates of the given date field.
 */
fun isBirthDateInRange(
    companion: Companion,
    birthDateProperty: FormFieldState.Date?,
): Boolean {
    val minBirthDateLimit = birthDateProperty?.minDate
    val maxBirthDateLimit = birthDateProperty?.maxDate
    val birthDate = companion.personalDetails?.dateOfBirth?.let { dateString -> dateString.parseLocalDate() }

    // Any missing date, or a birth date equal to a limit, gives false: with limits 2000-01-01 and
    // 2010-01-01, a birth date of 2000-01-01 fails and 2000-01-02 passes.
    return birthDate != null &&
        minBirthDateLimit != null &&
        maxBirthDateLimit != null &&
        birthDate.isAfter(minBirthDateLimit) &&
        birthDate.isBefore(maxBirthDateLimit)
}

package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.extension.isAdultType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.extension.createPassengerProfile
import java.time.LocalDate

/**
 * Only the "dateOfBirth" code resolves to a date; any other code, including an unknown one, yields
 * null.
 */
internal fun PassengerTypeData.Anonymous.getDateByCode(code: String): LocalDate? = when (code) {
    "dateOfBirth" -> birthDate
    else -> null
}

/**
 * Adult, senior and student are the standard types; every other type counts as non-standard.
 */
private fun PassengerTypeEnum.isNonStandardPassengerType(): Boolean =
    this != PassengerTypeEnum.ADULT && this != PassengerTypeEnum.SENIOR && this != PassengerTypeEnum.STUDENT

/**
 * Returns true if the first passenger's type is known and is neither adult, senior nor student.
 */
internal fun List<PassengerTypeData>.hasNonStandardFirstPassenger(): Boolean {
    // An empty list or a missing type yields false, because null is not equal to true.
    return firstOrNull()?.passengerTypeHolder?.actualType?.isNonStandardPassengerType() == true
}

/**
 * Converts every entry in the list to its anonymous equivalent.
 * A [PassengerTypeData.Profile] becomes a fresh [PassengerTypeData.Anonymous] that keeps only
 * its uuid and passenger type, without any contract.
 * An already [PassengerTypeData.Anonymous] entry is returned unchanged.
 */
internal fun List<PassengerTypeData>.toAnonymousPassengers(): List<PassengerTypeData> =
    map { passenger ->
        when (passenger) {
            is PassengerTypeData.Anonymous -> passenger
            is PassengerTypeData.Profile -> PassengerTypeData.Anonymous(
                uuid = passenger.uuid,
                selectedPassengerContract = SelectedPassengerContract.None(null),
                passengerTypeHolder = PassengerTypeHolder(
                    actualType = passenger.passengerTypeHolder.actualType,
                ),
            )
        }
    }

/**
 * Assign passenger types by birth date, falling back to [PassengerTypeEnum.ADULT].
 * Only [PassengerTypeData.Profile] entries get the new type; anonymous entries are kept as they are.
 * @param supportedPassengerTypes List of allowed passenger types
 * @param travelDate The reference date for age calculations
 */
internal fun List<PassengerTypeData>.assignPassengerTypes(
    supportedPassengerTypes: List<PassengerTypeDetails>,
    travelDate: LocalDate,
): List<PassengerTypeData> {
    // The type is computed for every entry, and ADULT is used when no type can be resolved from
    // the birth date.
    return map { passenger ->
        val newHolder = PassengerTypeHolder(
            actualType = passenger.birthDate.resolvePassengerType(
                supportedPassengerTypes = supportedPassengerTypes,
                travelDate = travelDate,
            ) ?: PassengerTypeEnum.ADULT
        )
        // Only profiles take the new holder; copy keeps all their other fields.
        if (passenger is PassengerTypeData.Profile) {
            passenger.copy(passengerTypeHolder = newHolder)
        } else {
            passenger
        }
    }
}

/**
 * If [flyingBlue] converts to an adult passenger profile, puts it into this list.
 *
 * Behaviour:
 *  - an adult anonymous passenger without contract exists
 *    → the first such passenger is replaced in-place by the profile, keeping its uuid, order preserved
 *  - no such passenger
 *    → the result holds only the profile
 *  - FB non-adult (child, infant, …) or null → list returned unchanged
 */
internal fun List<PassengerTypeData>.applyFlyingBluePassenger(
    flyingBlue: Customer.LoggedIn.FlyingBlue?,
    supportedPassengerTypes: List<PassengerTypeDetails>,
): List<PassengerTypeData> {
    // A null customer or a non-adult profile returns this same list instance, untouched.
    val fbProfile = flyingBlue
        ?.let { it.createPassengerProfile(supportedPassengerTypes) }
        ?.takeIf { profile ->
            val actualType = profile.passengerTypeHolder.actualType
            actualType.isAdultType()
        }
        ?: return this


    // 1. Cherche un passager Adulte, Anonyme et SANS contrat
    val matchedInPlace = firstOrNull { passenger ->
        passenger is PassengerTypeData.Anonymous &&
                passenger.passengerTypeHolder.actualType == PassengerTypeEnum.ADULT &&
                passenger.selectedPassengerContract is SelectedPassengerContract.None
    }

    // When no anonymous adult without contract exists, all other passengers are dropped and the
    // result holds only the profile.
    return if (matchedInPlace != null) {
        // 2. Upgrade en place (Conservation du slot et de l'UUID)
        map { passenger ->
            if (passenger == matchedInPlace) {
                // The profile takes over the slot's uuid, so the passenger keeps the identity of
                // the slot it replaces.
                fbProfile.copy(uuid = passenger.uuid)
            } else {
                passenger
            }
        }

    } else {
        // 3. Aucun passager correspondant -> liste réduite au profil
        listOf(fbProfile)
    }
}

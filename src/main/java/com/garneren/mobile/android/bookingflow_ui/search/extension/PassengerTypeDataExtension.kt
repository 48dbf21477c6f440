/*
 * Helpers over passenger selections for the search flow: counting passengers by type, comparing
 * eligible passengers with infants and regular-type passengers with minors, listing child
 * passengers who still need a birth date, checking a passenger's selected contract, and resolving
 * a type's display label from resources. The counting helpers rest on countPassengersOfType, which
 * matches the exact type on each passenger's type holder.
 */
package com.garneren.mobile.android.bookingflow_ui.search.extension

import android.content.res.Resources
import com.garneren.mobile.android.booking.feature.extension.isChildType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.extension.countEligiblePassengers
import com.garneren.mobile.android.bookingflow_ui.R

/**
 * Determines whether the number of eligible passengers is greater than the number of infants.
 *
 * @param supportedPassengerTypes passenger types used to count the eligible passengers
 *
 * @return if there are more eligible passengers than infants
 */
fun List<PassengerTypeData>.hasPassengersExceedingInfants(
    supportedPassengerTypes: List<PassengerTypeDetails>
): Boolean =
    countEligiblePassengers(supportedPassengerTypes) > countPassengersOfType(PassengerTypeEnum.INFANT)

/**
 * Minors count as one at most, however many there are: any child, young adult or minor youth sets
 * minorCount to 1. So with three children present, two regular-type passengers return true and one
 * returns false; with no minors, one regular-type passenger suffices.
 */
fun List<PassengerTypeData>.hasMoreAdultsThanMinors(): Boolean {
    val minorCount = if (countPassengersOfType(PassengerTypeEnum.CHILD) > 0 ||
        countPassengersOfType(PassengerTypeEnum.YOUNG_ADULT) > 0 ||
        countPassengersOfType(PassengerTypeEnum.MINOR_YOUTH) > 0
    ) {
        1
    } else {
        0
    }

    return count { it.passengerTypeHolder.passengerType.isRegularPassengerType() } > minorCount
}

/**
 * passengerIndex is the position in the whole list, not in the filtered one, found with indexOf,
 * so entries equal by equals share the first match's index. birthDate is always null here because
 * of the filter.
 */
fun List<PassengerTypeData>.toBirthDateSelections() = filterIsInstance<PassengerTypeData.Anonymous>()
    .filter { it.birthDate == null && it.passengerTypeHolder.passengerType.isChildType() }
    .map {
        PassengerDataForBirthDateSelection(
            passengerIndex = this.indexOf(it),
            minAge = it.minAge,
            maxAge = it.maxAge,
            birthDate = it.birthDate,
            paxType = it.passengerTypeHolder.passengerType
        )
    }

fun PassengerTypeData.isContractSelected(contract: Contract): Boolean {
    // Compares by equality with the chosen contract; a passenger with no contract never matches.
    return when (val selectedContract = selectedPassengerContract) {
        is SelectedPassengerContract.None -> false
        is SelectedPassengerContract.Some -> selectedContract.selected == contract
    }
}

/**
 * Determines which label for the passenger type.
 *
 * @param resources used to resolve the label
 */
fun PassengerTypeData.Anonymous.getPassengerTypeLabel(resources: Resources): String =
    when (passengerTypeHolder.passengerType) {
        PassengerTypeEnum.ADULT -> resources.getString(R.string.u0)
        PassengerTypeEnum.CHILD -> resources.getString(R.string.w0)
        PassengerTypeEnum.INFANT -> resources.getString(R.string.v0)
        // Both youth types share one label.
        PassengerTypeEnum.MINOR_YOUTH, PassengerTypeEnum.MAJOR_YOUTH -> resources.getString(R.string.A0)
        PassengerTypeEnum.SENIOR -> resources.getString(R.string.x0)
        PassengerTypeEnum.STUDENT -> resources.getString(R.string.y0)
        PassengerTypeEnum.YOUNG_ADULT -> resources.getString(R.string.z0)
        PassengerTypeEnum.B12_YOUNG_ADULT,
        PassengerTypeEnum.B13_YOUNG_ADULT,
        PassengerTypeEnum.B14_YOUNG_ADULT,
        PassengerTypeEnum.B15_YOUNG_ADULT,
        PassengerTypeEnum.UNACCOMPANIED_MINOR -> {
            // These types have no label resource, so callers must not pass them; a plain Exception
            // is thrown.
            throw Exception(
                "No translation resource for ${passengerTypeHolder.passengerType} available yet."
            )
        }
    }

/**
 * An empty list gives 0.
 */
fun List<PassengerTypeData>.countPassengersOfType(type: PassengerTypeEnum) = count {
    it.passengerTypeHolder.passengerType == type
}

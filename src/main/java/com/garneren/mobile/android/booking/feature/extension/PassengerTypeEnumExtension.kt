package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder

/**
 * Checks whether this passenger type is an adult variant.
 *
 * @param this@isAdultType The [PassengerTypeEnum] to check.
 * @return `true` for [PassengerTypeEnum.ADULT] and youth / senior / student variants;
 *         `false` for child and infant types.
 */
fun PassengerTypeEnum.isAdultType(): Boolean =
    when (this) {
        // Any value not listed here returns false, including enum values added later.
        PassengerTypeEnum.ADULT,
        PassengerTypeEnum.YOUNG_ADULT,
        PassengerTypeEnum.B12_YOUNG_ADULT,
        PassengerTypeEnum.B13_YOUNG_ADULT,
        PassengerTypeEnum.B14_YOUNG_ADULT,
        PassengerTypeEnum.B15_YOUNG_ADULT,
        PassengerTypeEnum.MAJOR_YOUTH,
        PassengerTypeEnum.SENIOR,
        PassengerTypeEnum.STUDENT -> true
        else -> false
    }

/**
 * Checks whether this passenger type is a child variant.
 *
 * @param this@isChildType The [PassengerTypeEnum] to check.
 * @return `true` for [PassengerTypeEnum.CHILD], [PassengerTypeEnum.MINOR_YOUTH],
 *         and [PassengerTypeEnum.UNACCOMPANIED_MINOR]; `false` for all other types.
 */
fun PassengerTypeEnum.isChildType(): Boolean =
    when (this) {
        // Types in neither list, such as infants, are neither adult nor child. UNACCOMPANIED_MINOR
        // counts as a child even though UM flows are tracked separately by FlowType.
        PassengerTypeEnum.CHILD,
        PassengerTypeEnum.MINOR_YOUTH,
        PassengerTypeEnum.UNACCOMPANIED_MINOR -> true
        else -> false
    }

/**
 * Check if the passenger type holder supports the needed passenger type
 *
 * @param supportedTypes List of supported passenger types
 */
internal fun PassengerTypeHolder.hasSupportedType(
    supportedTypes: List<PassengerTypeDetails>,
): Boolean = supportedTypes.any { passengerType == it.type }

package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import java.time.Period

/**
 * Age rule for the infant and child categories.
 * Validates if a given [age] (Period) fits the constraints of the [PassengerTypeEnum].
 */
internal fun PassengerTypeEnum.isAgeValidForType(age: Period): Boolean = when (this) {
    // INFANT: < 23 months OR exactly 23 months and 0 days
    PassengerTypeEnum.INFANT -> age.toTotalMonths() < 23 || (age.toTotalMonths() == 23.toLong() && age.days == 0)

    // CHILD: > 23 months OR exactly 23 months and days > 0
    PassengerTypeEnum.CHILD -> age.toTotalMonths() > 23 || (age.toTotalMonths() == 23.toLong() && age.days > 0)

    // Other types never match this rule
    else -> false
}

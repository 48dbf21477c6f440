/*
 * Filters a passenger list by passengerType, ignoring case; both filters also drop "BKR" entries,
 * and a null list yields null.
 */
package com.garneren.mobile.android.cul.extension

import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem

/**
 * Drops ADULT and BKR, so for types [ADULT, INFANT, bkr] only INFANT remains.
 */
fun List<PassengersItem>?.filterNonAdultPassengers(): List<PassengersItem>? {
    return this?.filter {
        it.passengerType.equals("ADULT", ignoreCase = true).not() &&
                it.passengerType.equals("BKR", ignoreCase = true).not()
    }
}

fun List<PassengersItem>?.filterNonInfantPassengers(): List<PassengersItem>? {
    return this?.filter {
        it.passengerType.equals("INFANT", ignoreCase = true).not() &&
                it.passengerType.equals("BKR", ignoreCase = true).not()
    }
}

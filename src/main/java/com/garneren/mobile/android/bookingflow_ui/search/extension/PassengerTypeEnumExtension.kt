/*
 * Adds two yes-or-no checks on passenger types for the search code.
 */
package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

/**
 * True only for ADULT, MAJOR_YOUTH, SENIOR or STUDENT; every other value gives false.
 */
internal fun PassengerTypeEnum.isRegularPassengerType(): Boolean{
    return listOf(PassengerTypeEnum.ADULT,PassengerTypeEnum.MAJOR_YOUTH,PassengerTypeEnum.SENIOR,PassengerTypeEnum.STUDENT).contains(this)
}

internal fun PassengerTypeEnum.isAdultPassenger(): Boolean {
    return this == PassengerTypeEnum.ADULT
}

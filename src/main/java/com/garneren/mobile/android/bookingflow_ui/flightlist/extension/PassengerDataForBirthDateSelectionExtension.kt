/*
 * Checks that passenger birth-date data is complete.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection

/**
 * An empty list yields false, since all alone would return true for it.
 */
internal fun List<PassengerDataForBirthDateSelection>.allHaveBirthDate() =
    this.isNotEmptyCollection() && this.all { it.birthDate != null }

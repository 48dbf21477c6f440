/*
 * Drops passengers with the business web check-in meal code whenever any passenger in the same
 * list has the standard meal code; a null list stays null.
 */
package com.garneren.mobile.android.ancillaries.common.util.extensions

import com.garneren.mobile.android.ancillaries.common.util.constants.BUSINESS_MEAL_WEBCHECKIN_TYPE
import com.garneren.mobile.android.ancillaries.common.util.constants.STANDARD_MEAL_TYPE
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput

fun List<AncillariesInput.Passenger>?.filterPassengers(): List<AncillariesInput.Passenger>? {
    // For example, codes [UNN, BKR] become [UNN], while [BKR] alone is kept as is.
    return this?.filter {
        // Any STANDARD special meal request exists ?
        !this.any { it.passengerType == STANDARD_MEAL_TYPE } || it.passengerType != BUSINESS_MEAL_WEBCHECKIN_TYPE
    }
}

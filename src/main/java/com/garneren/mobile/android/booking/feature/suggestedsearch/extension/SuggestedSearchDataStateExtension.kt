/*
 * Turns stored suggested-search passenger counts into one anonymous passenger entry per traveller.
 * Each entry gets age bounds for its type from supportedPassengerTypes through getAgeBounds.
 * Adults are moved to the front, and the list then goes to applyFlyingBluePassenger with the
 * logged-in Flying Blue customer, if there is one.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.extension

import com.garneren.mobile.android.booking.feature.internal.extension.applyFlyingBluePassenger
import com.garneren.mobile.android.booking.feature.internal.extension.getAgeBounds
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData

/**
 * Convert List<SuggestedSearchPassengerData> into List<PassengerTypeData>
 */
internal fun List<SuggestedSearchPassengerData>.toSortedPassengerTypeData(
    flyingBlueCustomer: Customer.LoggedIn.FlyingBlue?,
    supportedPassengerTypes: List<PassengerTypeDetails>
): List<PassengerTypeData> {
    // Entries without a type add nothing. Sorting on a Boolean puts true first and keeps the
    // existing order otherwise, so [CHILD x1, ADULT x2] becomes ADULT, ADULT, CHILD.
    return this
        .filterNot { it.type == null }
        .mapNotNull { data ->
            data.type?.let { passengerType ->
                val ageBounds = supportedPassengerTypes.getAgeBounds(passengerType)
                // Builds count identical entries, so a count of 0 yields none and a negative count
                // throws IllegalArgumentException.
                List(data.count) {
                    // Age bounds are looked up once per input entry, and every copy shares them.
                    PassengerTypeData.Anonymous(
                        passengerTypeHolder = PassengerTypeHolder(actualType = passengerType),
                        selectedPassengerContract = SelectedPassengerContract.None(null),
                        minAge = ageBounds.first,
                        maxAge = ageBounds.second
                    )
                }
            }
        }
        .flatten()
        .sortedByDescending { it.passengerTypeHolder.actualType == PassengerTypeEnum.ADULT }
        .applyFlyingBluePassenger(flyingBlueCustomer, supportedPassengerTypes)
}

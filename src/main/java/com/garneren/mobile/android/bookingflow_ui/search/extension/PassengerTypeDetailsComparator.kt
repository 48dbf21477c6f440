package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

/**
 * Orders ADULT first, then by ascending displayOrder, then alphabetically by label.
 */
internal class PassengerTypeDetailsComparator : Comparator<PassengerTypeDetails> {

    /**
     * Compares two instances of [PassengerTypeDetails].
     *
     * 1. Compares [PassengerTypeDetails.type], favoring [PassengerTypeEnum.ADULT]
     * 2. If neither is of that type, then compare [PassengerTypeDetails.displayOrder]
     * 3. If display order is equal, then just compare the label
     */
    override fun compare(o1: PassengerTypeDetails, o2: PassengerTypeDetails): Int {
        return when {
            // ADULT is checked before displayOrder, so it sorts first even when its displayOrder
            // is higher.
            o1.type == PassengerTypeEnum.ADULT -> -1
            o2.type == PassengerTypeEnum.ADULT -> 1
            o1.displayOrder != o2.displayOrder -> o1.displayOrder.compareTo(o2.displayOrder)
            else -> o1.label.compareTo(o2.label)
        }
    }
}

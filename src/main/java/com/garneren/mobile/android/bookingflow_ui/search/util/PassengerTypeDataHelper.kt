package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.booking.feature.extension.isAdultType
import com.garneren.mobile.android.booking.feature.extension.isChildType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

/**
 * Counts how many passengers are in each category (adults, children, infants).
 *
 * It looks at the passenger type of each passenger and counts them per group. The result shows the total for each group.
 *
 * @receiver List of passenger data to check.
 * @return Map where each passenger category is paired with its count.
 */
fun List<PassengerTypeData>.countPassengersByType(): Map<BookingSearchPassengerTypeEnum, Int> = mapOf(
    BookingSearchPassengerTypeEnum.ADULT to count { it.passengerTypeHolder.passengerType.isAdultType() },
    BookingSearchPassengerTypeEnum.UNDER_AGE to count { it.passengerTypeHolder.passengerType.isChildType() },
    BookingSearchPassengerTypeEnum.BABY to count { it.passengerTypeHolder.passengerType == PassengerTypeEnum.INFANT }
)

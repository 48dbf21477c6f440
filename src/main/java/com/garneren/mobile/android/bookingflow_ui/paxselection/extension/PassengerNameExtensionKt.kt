package com.garneren.mobile.android.bookingflow_ui.paxselection.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase

/**
 * Builds a display name by joining the first and last names and converting it to title case.
 */
fun PassengerTypeData.Profile.passengerName(): String =
    listOfNotNull(
        firstName.takeIf { it.isNotNullOrEmpty() },
        lastName.takeIf { it.isNotNullOrEmpty() },
    ).joinToString(" ").toTitleCase()

/**
 * Builds a display name by joining the first and last names and converting it to title case.
 */
fun SearchPassengerCard.PassengerInformation.Profile.searchPassengerName(): String =
    listOfNotNull(
        firstName.takeIf { it.isNotNullOrEmpty() },
        lastName.takeIf { it.isNotNullOrEmpty() },
    ).joinToString(" ").toTitleCase()

/**
 * Builds a display name by joining the first and last names and converting it to title case.
 */
fun PassengerSelectionListItem.Profile.selectionItemName(): String =
    listOfNotNull(
        firstName.takeIf { it.isNotNullOrEmpty() },
        lastName.takeIf { it.isNotNullOrEmpty() },
    ).joinToString(" ").toTitleCase()

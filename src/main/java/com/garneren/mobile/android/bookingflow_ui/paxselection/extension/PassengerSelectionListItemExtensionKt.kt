package com.garneren.mobile.android.bookingflow_ui.paxselection.extension

import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem

/**
 * Returns true if an unlocked, non-removable profile is flagged as customer,
 * or if a non-adult anonymous item has a positive count.
 */
fun List<PassengerSelectionListItem>.hasPendingSelection(): Boolean {
    val unknownPassengers =
        filterIsInstance<PassengerSelectionListItem.Profile>().filter {
            !it.isLocked && !it.isRemovable
        }
    val unknownAnonymous =
        filterIsInstance<PassengerSelectionListItem.Anonymous>().filter {
            it.count > 0 && !it.details.isAdult
        }

    // && binds tighter than ||, so this reads (an unlocked, non-removable customer profile exists)
    // or (a counted non-adult anonymous item exists).
    return unknownPassengers.isNotEmpty() && unknownPassengers.any { it.isCustomer } ||
        unknownAnonymous.isNotEmpty()
}

/**
 * Returns true if an unlocked profile is flagged as customer, or if any anonymous item has a positive count.
 */
fun List<PassengerSelectionListItem>.hasAnySelection(): Boolean {
    val selectedProfiles =
        filterIsInstance<PassengerSelectionListItem.Profile>().filter {
            !it.isLocked
        }
    val selectedAnonymous =
        filterIsInstance<PassengerSelectionListItem.Anonymous>().filter {
            it.count > 0
        }

    // Same precedence as above. Unlike the pending check, removable profiles and adult anonymous
    // items count here.
    return selectedProfiles.isNotEmpty() && selectedProfiles.any { it.isCustomer } ||
        selectedAnonymous.isNotEmpty()
}

/*
 * Turns a list of passengers into one localized summary string, with one plural phrase per
 * passenger type, joined by ", ". The text comes from ResourceManager.getQuantityString with the
 * plural resource for that type.
 */
package com.garneren.mobile.android.bookingflow_ui.bookingdetails.extension

import com.garneren.mobile.android.booking.feature.model.common.resources.ResourceManager
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem

/**
 * Passengers with a null passengerType are not counted, and "BKR" is left out. "INFANT", "CHILD"
 * and "UNN" have their own plurals; any other type uses the adult plural. For example, [ADULT,
 * ADULT, CHILD] gives the adult phrase with count 2, then the child phrase with count 1. An empty
 * list gives an empty string.
 */
fun List<PassengersItem>.format(resourceManager: ResourceManager): String {
    // Group and count passenger types
    val groupedCounts = this
        .mapNotNull { it.passengerType }
        .groupingBy { it }
        .eachCount()

    // Map each passenger type to a string representation
    return groupedCounts
        .filterValues { it > 0 } // Filter out zero counts
        .filterKeys { it != "BKR" } // Ignore the "BKR" passenger type
        .map { (type, count) ->
            when (type) {
                "INFANT" -> resourceManager.getQuantityString(
                    R.plurals.bf_pax_type_baby,
                    count,
                    count
                )

                "CHILD" -> resourceManager.getQuantityString(
                    R.plurals.bf_pax_type_child,
                    count,
                    count
                )

                "UNN" -> resourceManager.getQuantityString(
                    R.plurals.bf_pax_type_unaccompanied_minor,
                    count,
                    count
                )

                else -> resourceManager.getQuantityString(R.plurals.bf_pax_type_adult, count, count)
            }
        }
        .joinToString(", ")
}

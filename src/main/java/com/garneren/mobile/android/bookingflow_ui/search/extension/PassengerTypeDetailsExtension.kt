/*
 * Turns each passenger type detail into a code and short label pair, in list order.
 */
package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails

fun List<PassengerTypeDetails>.toNameLabelPairs() = map { it.code to it.shortLabel }

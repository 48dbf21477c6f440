/*
 * Turns an index into the pair (index, items[index]), passes it to content and returns the result;
 * an index outside items throws.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

class FlightListItemContent(
    private val content: (Int, FlightInformationWrapper) -> Any,
    private val items: List<FlightInformationWrapper>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = content.invoke(index, items[index])
}

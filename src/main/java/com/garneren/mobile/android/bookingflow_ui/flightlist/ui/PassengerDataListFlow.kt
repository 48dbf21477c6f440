/*
 * Turns an untyped upstream flow of booking flow states into a flow of the passengers needing a
 * birth date.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PassengerDataListFlow(
    private val flow: Flow<*>
) : Flow<List<PassengerDataForBirthDateSelection>?> {
    override suspend fun collect(collector: FlowCollector<List<PassengerDataForBirthDateSelection>?>) {
        // Each collect call collects the upstream again, so every state yields one list.
        flow.collect(PassengerDataListCollector(collector))
    }
}

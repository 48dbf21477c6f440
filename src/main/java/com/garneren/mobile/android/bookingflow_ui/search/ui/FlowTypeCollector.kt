/*
 * Reacts to each flow type by refreshing reference data for its booking type label, then loading
 * reference passenger types for reward or non-reward flows.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.extension.isRewardFlow
import com.garneren.mobile.android.booking.feature.extension.toBookingTypeLabel
import com.garneren.mobile.android.booking.feature.model.FlowType
import kotlinx.coroutines.flow.FlowCollector

internal class FlowTypeCollector(private val model: BookingSearchViewModel) : FlowCollector<FlowType> {
    override suspend fun emit(value: FlowType) {
        // Both calls run on every emitted value, repeated ones included, because nothing here
        // filters duplicates.
        model.updateReferenceDataUseCase.updateReferenceData(value.toBookingTypeLabel())
        model.getReferencePassengerTypes(value.isRewardFlow())
    }

}

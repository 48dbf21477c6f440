/*
 * Stores a min/max flight-duration pair built from the given hours into pendingFilterDataState,
 * then asks the model to refresh its filters.
 */
package com.tornetec.android.totoro.alldestinations.viewmodel

import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration

/**
 * Writes the selected min/max flight durations into pendingFilterDataState and refreshes.
 */
internal class FlightDurationSelectionUpdater(
    private val minHours: Float,
    private val maxHours: Float,
    private val model: AllDestinationViewModel
) {
    suspend fun run() {
        // toInt truncates toward zero, so 5.9 becomes 5, and the second argument is always 0;
        // nothing is stored if pendingFilterDataState is null.
        val selectedFlightDurationMin = FlightDuration(minHours.toInt(), 0)
        val selectedFlightDurationMax = FlightDuration(maxHours.toInt(), 0)

        model.pendingFilterDataState.value =
            model.pendingFilterDataState.value?.copy(
                selectedFlightDuration = Pair(selectedFlightDurationMin, selectedFlightDurationMax)
            )
        model.refreshFilters()
    }
}

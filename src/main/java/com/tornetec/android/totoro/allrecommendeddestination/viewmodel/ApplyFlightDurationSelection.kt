/*
 * Stores a slider's min and max as a flight-duration range, truncating each float (4.9 becomes 4),
 * then re-runs the destination filtering.
 */
package com.tornetec.android.totoro.allrecommendeddestination.viewmodel

import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration

internal suspend fun AllRecommendedDestinationViewModel.applyFlightDurationSelection(
    minValue: Float,
    maxValue: Float
) {
    _tmpFilterData.value = _tmpFilterData.value?.copy(
        selectedFlightDuration = Pair(FlightDuration(minValue.toInt(), 0), FlightDuration(maxValue.toInt(), 0))
    )
    filterDestinationList()
}

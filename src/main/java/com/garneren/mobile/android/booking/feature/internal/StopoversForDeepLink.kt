/*
 * Resolves the origin and destination stopovers for a deep link, fetching only the airport codes
 * that are present, and returns both as a StopoversPair.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.common.util.extension.asyncSafe
import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import kotlinx.coroutines.CoroutineScope

internal suspend fun BookingFlowFeatureComponent.loadStopoversForDeepLink(
    scope: CoroutineScope,
    originAirportCode: String?,
    destinationAirportCode: String?,
    bookingFlow: String
): StopoversPair {
    // A null code starts no request and leaves that side of the pair null; both requests begin
    // before either is awaited.
    val originStopoverDeferred = when (originAirportCode) {
        null -> null
        else -> scope.asyncSafe { fetchOriginStopover(originAirportCode, bookingFlow) }
    }
    val destinationStopoverDeferred = when (destinationAirportCode) {
        null -> null
        else -> scope.asyncSafe { fetchDestinationStopover(destinationAirportCode, bookingFlow) }
    }

    return StopoversPair(
        originStopoverDeferred?.await(),
        destinationStopoverDeferred?.await()
    )
}

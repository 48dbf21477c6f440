/*
 * Loads the origin and destination stopover lists for one booking flow into a single Stopovers
 * value.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.common.util.extension.asyncSafe
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import kotlinx.coroutines.CoroutineScope

internal suspend fun BookingFlowFeatureComponent.loadLocations(
    scope: CoroutineScope,
    bookingFlow: String
): Stopovers {
    // Both requests start before either is awaited, so they can run concurrently.
    val originsDeferred = scope.asyncSafe { fetchOrigins(bookingFlow) }
    val destinationsDeferred = scope.asyncSafe { fetchDestinations(bookingFlow) }

    // A null result from either side becomes an empty list.
    val origins = originsDeferred.await().orEmpty()
    val destinations = destinationsDeferred.await().orEmpty()

    return Stopovers(null, origins, destinations)
}

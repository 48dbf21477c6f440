/*
 * Loads commercial cabins in the caller's coroutine scope through asyncSafe and awaits the result
 * at once.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.common.util.extension.asyncSafe
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import kotlinx.coroutines.CoroutineScope

internal suspend fun BookingFlowFeatureComponent.loadCommercialCabins(scope: CoroutineScope): List<CommercialCabin> {
    val commercialCabinsDeferred = scope.asyncSafe { fetchCommercialCabins() }
    // A null awaited result becomes an empty list.
    return commercialCabinsDeferred.await().orEmpty()
}

/*
 * Fetches the origin stopovers for a booking flow from the component's locations use case.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

internal suspend fun BookingFlowFeatureComponent.fetchOrigins(bookingFlow: String): List<Stopover> =
    getLocationsUseCase.getOrigins(bookingFlow)

/*
 * Fetches the list of destination stopovers for a booking flow from the component's locations use
 * case.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

internal suspend fun BookingFlowFeatureComponent.fetchDestinations(bookingFlow: String): List<Stopover> =
    getLocationsUseCase.getDestinations(bookingFlow)

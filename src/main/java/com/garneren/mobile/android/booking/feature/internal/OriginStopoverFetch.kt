/*
 * Looks up the origin stopover for one airport code and booking flow; the result may be null.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

internal suspend fun BookingFlowFeatureComponent.fetchOriginStopover(airportCode: String, bookingFlow: String): Stopover? =
    getStopoverUseCase.getOriginStopover(airportCode, bookingFlow)

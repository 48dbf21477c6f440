/*
 * Fetches the commercial cabin list for the booking flow component by delegating straight to its
 * cabin use case.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin

internal suspend fun BookingFlowFeatureComponent.fetchCommercialCabins(): List<CommercialCabin> =
    getCommercialCabinUseCase.getCommercialCabins()

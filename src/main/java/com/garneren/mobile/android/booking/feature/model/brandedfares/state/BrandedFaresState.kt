/*
 * Models loading branded fares as a closed set of states: Empty, Loading, Error carrying its
 * throwable, and Success carrying fares grouped by cabin class plus display data.
 */
package com.garneren.mobile.android.booking.feature.model.brandedfares.state

import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass

/**
 * Only Error sets cause, by forwarding err to it; Empty, Loading and Success leave it null.
 */
sealed class BrandedFaresState(
    val cause: Throwable? = null,
) {
    data object Empty : BrandedFaresState()

    data object Loading : BrandedFaresState()

    data class Error(
        val err: Throwable,
    ) : BrandedFaresState(err)

    data class Success(
        val brandedFaresItems: Map<ItineraryAvailableCabinClass, List<BrandedFaresItem>>,
        val selectedCabinClass: String?,
        val disclaimersList: List<String>,
        val customer: Customer,
        val flyingBlueBenefits: String?,
        val xpTypeVariant: String,
        val standardFareFirstVariant: String,
    ) : BrandedFaresState()
}

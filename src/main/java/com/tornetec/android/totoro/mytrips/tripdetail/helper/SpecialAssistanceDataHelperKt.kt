/*
 * Turns WCHR, BLND and DEAF special service offers into assistance requests tied to a reservation
 * segment. Offers with other codes are removed first. Each remaining offer is then validated and
 * mapped, so an offer lacking any required field or a matching segment becomes null and is
 * dropped. Options are checked one by one, and a bad option is dropped without losing its request.
 * Wheelchair requests left with no options are removed, and the result is ordered by code.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer.SpecialServiceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceOption
import com.tornetec.android.totoro.mytrips.tripdetail.data.SpecialAssistanceRequest

/**
 * Builds the special assistance requests (WCHR, BLND, DEAF, in that order) from the special
 * service offers. Offers with missing data are skipped.
 */
internal fun List<SpecialServiceOffer>.buildSpecialAssistanceRequests(
    reservation: Reservation,
): List<SpecialAssistanceRequest> {
    return this
        .filter { specialServiceOffer ->
            specialServiceOffer.code in listOf(
                "WCHR",
                "BLND",
                "DEAF"
            )
        }
        .mapNotNull {
            // The segment's ends come from the matching segment's departureCityName and
            // arrivalCityName. With no matching segment both are null, which drops the offer.
            val (from, to) = reservation.connections
                .flatMap { it.returnSegments }
                .find { s -> s.segmentNumber.toString() == it.segmentId }
                ?.let { it.departureCityName to it.arrivalCityName }
                ?: (null to null)
            // Blank strings are treated like null, so an offer with a name of "  " is dropped.
            val code = it.code.takeUnless { it.isNullOrBlank() }
            val name = it.name.takeUnless { it.isNullOrBlank() }
            // The product class must resolve through findByClassName to a non-null value, or the
            // offer is dropped.
            val productClass = ProductClass.findByClassName(it.productClass)
            val productId = it.productId.takeUnless { it.isNullOrBlank() }
            val segmentNumber = it.segmentId.takeUnless { it.isNullOrBlank() }
            // Every field must be present. The segment ends are the only values that depend on the
            // reservation rather than on the offer itself.
            if (code != null
                && name != null
                && productClass != null
                && productId != null
                && from != null
                && to != null
                && segmentNumber != null
            ) {
                SpecialAssistanceRequest(
                    code = code,
                    name = name,
                    productClass = productClass,
                    productId = productId,
                    segmentId = segmentNumber,
                    segmentFrom = from,
                    segmentTo = to,
                    options = it.options.mapNotNull {
                        // Each of the three option fields returns null from the lambda when blank,
                        // which removes only that option.
                        SpecialAssistanceOption(
                            disabilityCode = it.disabilityCode.takeUnless { it.isNullOrBlank() } ?: return@mapNotNull null,
                            disabilityDescription = it.disabilityDescription.takeUnless { it.isNullOrBlank() }
                                ?: return@mapNotNull null,
                            subProductId = it.subProductId.takeUnless { it.isNullOrBlank() }
                                ?: return@mapNotNull null
                        )
                    }
                )
            } else {
                null
            }
        }
        .filter {
            // A wheelchair request is only kept when it has options.
            it.code != "WCHR" || it.options.isNotEmpty()
        }
        .sortedBy {
            // sortedBy is stable, so requests with the same code keep the order of the input
            // offers.
            when (it.code) {
                "WCHR" -> 0
                "BLND" -> 1
                "DEAF" -> 2
                else -> 3
            }
        }
}

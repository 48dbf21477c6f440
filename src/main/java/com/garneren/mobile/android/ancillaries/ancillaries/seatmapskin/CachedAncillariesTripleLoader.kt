/*
 * Reads the cached available-ancillaries response for a shop and packs it with the passenger and
 * segment ids into a triple, the same shape that SeatmapTripleHandler destructures.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse

internal class CachedAncillariesTripleLoader(
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository
) {
    suspend operator fun invoke(passengerId: String, segmentId: String, shopId: String): Triple<String, String, AvailableAncillariesResponse?>? {
        val ancillaries = ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopId)
        // The cache is read first in every case, but the result is null when either id is empty; a
        // missing cached response still gives a triple with a null third value.
        return Triple(passengerId, segmentId, ancillaries).takeIf { segmentId.isNotNullOrEmpty() && passengerId.isNotNullOrEmpty() }
    }
}

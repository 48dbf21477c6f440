/*
 * Takes a passenger, segment and ancillaries triple, picks the matching seat offer from the shop
 * links, and passes its reference, seatmap body and that passenger's errors to the view model's
 * processSeatmapBody.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Offer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

internal class SeatmapTripleHandler(
    private val viewModel: SeatMapSkinViewModel,
) {
    suspend operator fun invoke(triple: Triple<String, String, AvailableAncillariesResponse?>?) {
        // A null triple ends the call without touching the view model.
        val (passengerId, segmentId, ancillaries) = triple ?: return
        val seatOffer = getSeatOffer(ancillaries, passengerId, segmentId)
        val reference = seatOffer?.reference
        val requestBody = seatOffer?.seatmapBody
        // Errors are matched on passengerId here; when nothing matches, an empty list is passed,
        // never null.
        val errors = ancillaries?.errors?.filter { it.referenceId.toString() == passengerId }.orEmpty()
        viewModel.processSeatmapBody(reference, requestBody, errors)
    }

    private fun getSeatOffer(
        ancillaries: AvailableAncillariesResponse?,
        passengerId: String,
        segmentId: String,
    ): Offer? =
        ancillaries?.shopLinks?.offers
            ?.firstOrNull {
                // The offer must be a seat product for exactly this passenger and segment, and the
                // first match wins.
                it.productClass == ProductClass.SEAT.code &&
                    it.passengerId == passengerId && it.segmentId == segmentId
            }
}

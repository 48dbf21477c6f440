/*
 * Builds the SeatmapSummary for one segment from the cart and the cached available ancillaries.
 * Seat offers in the cart are summed separately into a currency total and a miles total.
 * Passengers are filtered and turned into summary entries by the view model. A segment-specific
 * error message is looked up among the cached errors, and when one is found the view model's
 * current key is recorded as sourceStep.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.aggregatePricesByType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.R

internal class SeatmapSummaryBuilder(
    private val viewModel: SeatMapSkinViewModel,
    private val repository: IAncillariesPurchaseRepository,
    private val shopId: String
) {
    suspend operator fun invoke(
        cart: CartResponse?,
        segmentId: String,
        passengers: List<AncillariesPassenger>,
        currentPassengerId: String
    ): SeatmapSummary {
        val seatOffers = cart?.productList?.filterIsInstance<ProductOffer.SeatOffer>()
        val priceData = seatOffers?.aggregatePricesByType(PriceType.CURRENCY)
        val milesData = seatOffers?.aggregatePricesByType(PriceType.MILES)
        val filteredPassengers = viewModel.filterPassengers(passengers)
        val summaryPassengers = viewModel.createSummaryPassengers(filteredPassengers, cart, segmentId)

        val ancillaries = repository.getCachedAvailableAncillaries(shopId)
        // Only the first error whose referenceId text equals segmentId, whose code is PRDS_0081 or
        // PRDS_0084 and whose message is non-empty is used.
        val error = ancillaries?.errors?.firstOrNull {
            it.referenceId.toString() == segmentId &&
                (it.code == AncillaryErrorCode.PRDS_0081.code ||
                    it.code == AncillaryErrorCode.PRDS_0084.code) &&
                it.message.isNotNullOrEmpty()
        }?.message

        // all is true on an empty list, so with no summary passengers the total is marked free and
        // built even without any prices.
        val allBundledWithUpsell = summaryPassengers.all { it.seat?.isBundledWithUpsell == true }
        val passengerOfTab = summaryPassengers.firstOrNull { it.id == currentPassengerId }

        // The total is null only when there is neither a currency nor a miles aggregate and not
        // every seat is bundled with upsell; for example, no cart and one passenger without a
        // bundled seat gives null.
        val totalData = TotalPriceData(
            totalCurrencyAmount = priceData?.amount,
            currencyCode = priceData?.currencyCode,
            totalMilesAmount = milesData?.milesAmount,
            isFree = allBundledWithUpsell
        ).takeIf { priceData != null || milesData != null || allBundledWithUpsell }

        return SeatmapSummary(
            passengers = summaryPassengers,
            reviewTabPassenger = passengerOfTab,
            totalPriceData = totalData,
            cartId = R.string.g2.takeIf { cart != null },
            error = error,
            sourceStep = error?.let { viewModel.getCurrentKeyOf() }
        )
    }
}

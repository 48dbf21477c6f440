package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.extensions

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AbstractPerk
import com.garneren.mobile.android.common.util.constant.Constant
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import java.util.Locale

/**
 * Returns all selectable seats from the given response (status [ElementStatus.FREE] or with an offer id).
 * Seats of cabins offering a cabin upsell are only included when [isCabinUpsellSelectable] is true.
 */
fun SeatMapResponse.getSelectableElements(isCabinUpsellSelectable: Boolean = false): List<CabinElement> {
    // Filtering is per cabin: any CABIN_UPSELL product drops all of that cabin's seats unless
    // isCabinUpsellSelectable is true.
    return getCabinSeatPairs()
        .flatMap { (cabin, elements) ->
            if (isCabinUpsellSelectable || cabin.products.none { it.productClass == ProductClass.CABIN_UPSELL.value }) elements else emptyList()
        }
        .filter {
            // A seat with an offer id counts as selectable whatever its status.
            it.status == ElementStatus.FREE || it.offerId.isNotNullOrEmpty()
        }
}

/**
 * Returns only elements where the ancillary code matches a list of known product codes in Constant
 */
fun SeatMapResponse.getElementsWithListedProductCode(): List<CabinElement> {
    // The code is uppercased before the exact lookup in Constant.seatProductCodes.
    return getElementsWithSeatProduct()
        .filter { Constant.seatProductCodes.contains(it.seatProduct?.ancillaryCode?.uppercase()) }
}

/**
 * Returns the list of perks for the given CabinElement.
 *
 * @param response The [SeatMapResponse] containing the seat map information.
 * @param segmentId The ID of the flight segment for which to retrieve the perks.
 * @return A list of abstract perks for the given CabinElement and flight segment ID.
 */
fun CabinElement.getPerks(response: SeatMapResponse?, segmentId: String): List<AbstractPerk> {
    // With a null response or no matching segment or product, both lookups fall back to empty and
    // only the element's own perks are returned.
    val productPerks = response?.productPerks
        ?.filter { productPerksSegment -> productPerksSegment.segmentId == segmentId }
        ?.flatMap { it.products }
        ?.filter { product -> product.productId == productId }

    // Resulting order is discount perks, then related perks, then the element's own perks.
    // sortedBy is stable and false sorts before true, so perks of "FB" discounts come after all
    // other discount perks.
    val perks = arrayListOf<AbstractPerk>().apply {
        // Add perks from a product under discounts
        addAll(productPerks
            ?.flatMap { it.prices }
            ?.flatMap { it.discounts }
            ?.sortedBy { it.type == "FB" }
            ?.flatMap { it.perks }
            ?.map { AbstractPerk.Perk(it, true) }
            ?: emptyList()
        )
        // Add related perks from a product
        addAll(productPerks
            ?.flatMap { it.relatedPerks }
            ?.flatMap { relatedProducts ->
                relatedProducts.perks.map {
                    AbstractPerk.RelatedPerk(relatedProducts.name, it, false)
                }
            }
            ?: emptyList()
        )
        // Add perks from the element itself
        addAll(
            this@getPerks.perks.map { AbstractPerk.Perk(it, false) }
        )
    }

    return perks
}

/**
 * Returns only PESA blocked elements.
 */
fun SeatMapResponse.getPesaBlockedElements(): List<CabinElement> = getElementsWithSeatProduct()
    .filter { ElementStatus.PESA_BLOCKED == it.status }

/**
 * Returns the element matching the given seat code. Evaluated lazily.
 */
fun SeatMapResponse.findElementBySeatCode(seatCode: String): CabinElement? {
    // Both sides are uppercased with the default locale, so "12a" matches row 12 column A; with
    // duplicate keys the first in deck, cabin and row order wins.
    return getElementsWithSeatProduct()
        .asSequence()
        .filter { it.hasSeatProduct() }
        .firstOrNull { it.getSeatKey() == seatCode.uppercase(Locale.getDefault()) }
}

/**
 * Whether the element has a seat product.
 */
private fun CabinElement.hasSeatProduct() =
    this.seatProduct != null

/**
 * Returns every seat element in the [SeatMapResponse].
 */
fun SeatMapResponse.getAllCabinElements(): List<CabinElement> = getCabinSeatPairs().flatMap { cabinSeatPairs ->
    cabinSeatPairs.second
}

/**
 * Returns Pairs of [Cabin] and  every [CabinElement] with [ElementType.SEAT]
 */
fun SeatMapResponse.getCabinSeatPairs(): List<Pair<Cabin, List<CabinElement>>> =
    decks.flatMap {
        // Every cabin yields a pair, even one whose seat list is empty.
        it.cabins
    }.map { cabin ->
        cabin to cabin
            .rows
            .flatMap { it.elements }
            .filter { it.type == ElementType.SEAT }
    }

/**
 * Returns the seat code (row number followed by column).
 */
fun CabinElement.getSeatKey() = "${this.rowNumber}${this.column}".uppercase(Locale.getDefault())

/**
 * Returns the elements with a product.
 */
fun SeatMapResponse.getElementsWithSeatProduct(): List<CabinElement> = getAllCabinElements().filter { it.seatProduct != null }

package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Returns the maximum currency price discount percentage from a list of offered product details.
 *
 * @receiver A list of [OfferedProductDetail] objects.
 * @return The maximum discount percentage as an [Int], or null if none available.
 */
fun List<OfferedProductDetail>?.maxCurrencyPrice(): Int? {
    // Discounts are truncated, not rounded: 12.7 becomes 12, and 0.6 becomes 0, which the positive
    // check turns into null, as it does for a null receiver or no currency discounts.
    return this
        ?.flatMap { it.ancillaryProductList }
        ?.flatMap { it.priceList }
        ?.filter { it.isCurrency() }
        ?.mapNotNull { it.discountPercentage }
        ?.maxOrNull()
        ?.toInt()
        ?.takeIf { it > 0 }
}

/**
 * Finds the cheapest currency price offer for a given product class.
 *
 * This function processes a list of [OfferedProductDetail] objects. It first filters the list
 * to include only products that match the specified [productClass]. It then extracts all price
 * information from these filtered products and returns the lowest price that uses a currency.
 *
 * @param productClass The [ProductClass] to filter the offered product details by. If
 *   [ProductClass.REFORESTATION] is selected for [productClass], the filter will be based on the
 *   `productType` field within [OfferedProductDetail] instead of the `productClass` field.
 * @return A [Pair] containing two elements:
 *   - The first element is a [Boolean] that indicates if any offered products were found for the
 *         given [productClass].
 *   - The second element is the cheapest currency [Price] found, or `null` if no offers with a
 *         currency price exist for the given [productClass].
 */
fun List<OfferedProductDetail>?.findCheapestCurrencyPrice(
    productClass: ProductClass
): Pair<Boolean, Price?> {

    // A null receiver is treated as an empty list, giving (false, null).
    val offeredProductDetails = this?.filter {
        if (productClass == ProductClass.REFORESTATION) {
            it.productType == productClass.className
        } else {
            it.productClass == productClass.className
        }
    } ?: emptyList()

    // A missing amount counts as 0.0, so an amount-less price beats any priced one; on equal
    // amounts the earlier price is kept because the comparison is strict.
    val cheapestOffer = offeredProductDetails
        .flatMap { it.priceList }
        .filter { it.isCurrency() }
        .let { currencyOnlyPrices ->
            currencyOnlyPrices.reduceOrNull { acc, price ->
                if ((acc.amount ?: 0.0) > (price.amount ?: 0.0)) price else acc
            }
        }
    // The flag reflects matching products, not prices, so (true, null) is possible when matches
    // have no currency price.
    return offeredProductDetails.isNotEmpty() to cheapestOffer
}

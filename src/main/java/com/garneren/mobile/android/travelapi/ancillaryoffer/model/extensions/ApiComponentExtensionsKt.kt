package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.EnvironmentalType

/**
 * get the list of environmental offered products from [response] list and [cartResponse]
 * using the [ProductOffer.EnvironmentalOffer] entries of the cart
 * @return list of offered products filtered by the environmental offers in the cart
 */
fun findEnvironmentalOfferedProducts(
    response: AvailableAncillariesResponse?,
    cartResponse: CartResponse?
): List<OfferedProductDetail> {
    // Get product ids from the cart if exists
    val productIds = cartResponse?.productList.orEmpty()
        .filterIsInstance<ProductOffer.EnvironmentalOffer>()
        .mapNotNull {
            // Cart bundle ids are compared as strings against productId, so a bundleId of 42
            // matches a product with id "42". Entries without a bundleId are dropped.
            it.bundleId?.toString()
        }.toList()

    // A null response or any missing product list gives an empty list, never null.
    return response?.offeredProducts?.environmentalProducts?.filter { offeredProduct ->
        productIds.contains(offeredProduct.productId)
    } ?: emptyList()
}

/**
 * The code is compared ignoring case against each of the four compensation types.
 */
fun OfferedProductDetail.isCompensationProduct(): Boolean =
    (code.equals(
        EnvironmentalType.CO2_COMPENSATION.type,
        true
    ) || code.equals(
        EnvironmentalType.COMPENSATE_1.type,
        true
    ) || code.equals(
        EnvironmentalType.COMPENSATE_2.type,
        true
    ) || code.equals(
        EnvironmentalType.SAF_INVESTED.type,
        true
    ))

/**
 * Reforestation is excluded only on an exact, case-sensitive productType match.
 */
fun OfferedProductDetail.isCompensationExcludingReforestation(): Boolean =
    isCompensationProduct() && productType != "Reforestation"

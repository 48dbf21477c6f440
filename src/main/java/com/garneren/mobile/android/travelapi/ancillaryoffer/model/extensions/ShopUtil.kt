/*
 * Derives shop data from an ancillaries response. It gathers the insurance product's texts and
 * links into one wrapper, keeps the offered products whose ids match a cart's environmental
 * offers, and classifies products by code and category. The reforestation check builds on the
 * environmental-code check.
 */
@file:JvmName("ShopUtil")

package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceDataWrapper
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.EnvironmentalType

fun AvailableAncillariesResponse.buildInsuranceData(): InsuranceDataWrapper {
    val products = offeredProducts
    // Counts all offers in the response, not only insurance ones.
    val isMultipleOffers = offers.size > 1

    // Matches the insurance product by name ignoring case and takes the first hit; with none,
    // every list below falls back to empty and the image link to null.
    val insuranceProduct = products?.allDetails?.firstOrNull { it.name.equals("Insurance Policy", ignoreCase = true) }

    return InsuranceDataWrapper(
        insuranceOffers = insuranceProduct?.insuranceOffers ?: emptyList(),
        additionalInfo = insuranceProduct?.additionalInfo ?: emptyList(),
        termsAndConditions = insuranceProduct?.termsAndConditions ?: emptyList(),
        introductions = insuranceProduct?.introductions ?: emptyList(),
        isMultipleOffers = isMultipleOffers,
        insuranceImageLink = insuranceProduct?.images?.firstOrNull()?.url,
        shopUrl = shopLinks?.shopUrl,
    )
}

fun AvailableAncillariesResponse?.filterProductsByEnvironmentalOffers(
    cartResponse: CartResponse?,
): List<OfferedProductDetail> {
    val environmentalOffers = (cartResponse?.productOffers ?: emptyList())
        .filterIsInstance<ProductOffer.EnvironmentalOffer>()

    // Offer ids are compared as strings against product ids; offers with null ids are dropped and
    // duplicates collapse in the set.
    val environmentalProductIds = environmentalOffers
        .mapNotNull { it.offerId?.toString() }
        .toSet()

    // A null response, missing products or a null cart all yield an empty list.
    return this?.offeredProducts?.details?.filter { it.id in environmentalProductIds } ?: emptyList()
}

fun OfferedProductDetail.isEnvironmentalProduct(): Boolean =
    code.equals(EnvironmentalType.CO2_COMPENSATION.value, ignoreCase = true) ||
        code.equals(EnvironmentalType.COMPENSATE_1.value, ignoreCase = true) ||
        code.equals(EnvironmentalType.COMPENSATE_2.value, ignoreCase = true) ||
        code.equals(EnvironmentalType.SAF_INVESTED.value, ignoreCase = true)

fun OfferedProductDetail.isNonReforestationEnvironmental(): Boolean {
    if (!isEnvironmentalProduct()) return false // Vérifie d'abord si c'est un produit environnemental

    // Exact, case-sensitive comparison, so any other spelling of the category counts as
    // non-reforestation.
    val isReforestation = category == "Reforestation"
    return !isReforestation // Si ce n'est pas une reforestation, on retourne true
}

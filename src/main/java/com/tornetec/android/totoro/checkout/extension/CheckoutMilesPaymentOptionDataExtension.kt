/*
 * Turns miles payment choices into a total miles amount and into request entries. Both functions
 * read the main slider's selected option and the ancillary product list.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.request.RequestMilesProducts
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData

fun CheckoutMilesPaymentOptionData.getTotalMilesAmount(): Long {
    val mainPayment = mainSliderOption.selectedOption?.milesAmount ?: 0L
    // Unselected ancillaries add 0, so a main amount of 10000 with a selected 2000 and an
    // unselected 500 gives 12000.
    val ancillaryPaid = ancillaryProductOption.ancillaryProducts.sumOf {
        if (it.selected) it.milesAmount else 0L
    }
    return mainPayment + ancillaryPaid
}

fun CheckoutMilesPaymentOptionData.toRequestMilesProducts(): List<RequestMilesProducts> {
    val checkoutMilesProducts = this.let { milesPaymentOption ->
        buildList {
            // The air product entry is added only when the selected slider option has a loyalty
            // percentage.
            milesPaymentOption.mainSliderOption.selectedOption?.loyaltyPercentage?.let { percentage ->
                add(
                    RequestMilesProducts(
                        productType = "AIR_PRODUCT",
                        selectedLoyaltyPercentage = percentage
                    )
                )
            }
            // Every ancillary is sent, whether selected or not: selected ones as 100 percent and
            // unselected ones as 0.
            milesPaymentOption.ancillaryProductOption.ancillaryProducts.forEach { ancillaryProduct ->
                add(
                    RequestMilesProducts(
                        productType = ancillaryProduct.type.name,
                        selectedLoyaltyPercentage = if (ancillaryProduct.selected) 100 else 0
                    )
                )
            }
        }
    }

    return checkoutMilesProducts
}

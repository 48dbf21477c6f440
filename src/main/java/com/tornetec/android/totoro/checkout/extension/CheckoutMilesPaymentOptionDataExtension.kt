package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.request.RequestMilesProducts
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData

fun CheckoutMilesPaymentOptionData.getTotalMilesAmount(): Long {
    val mainPayment = mainSliderOption.sliderOption?.milesAmount ?: 0L
    // A missing slider option counts as 0 and unselected ancillaries add nothing. For example, a
    // slider of 10000 plus one selected 2500 ancillary gives 12500.
    val ancillaryPaid = ancillaryProductOption.products.sumOf {
        if (it.isSelected) it.milesAmount else 0L
    }
    return mainPayment + ancillaryPaid
}

fun CheckoutMilesPaymentOptionData.toRequestMilesProducts(): List<RequestMilesProducts> {
    val checkoutMilesProducts = this.let { milesPaymentOption ->
        buildList {
            // The AIR_PRODUCT entry is left out when the slider option or its percentage is null.
            milesPaymentOption.mainSliderOption.sliderOption?.loyaltyPercentage?.let { percentage ->
                add(
                    RequestMilesProducts(
                        productType = "AIR_PRODUCT",
                        milesPercentage = percentage
                    )
                )
            }
            // Every ancillary is sent, with unselected ones at 0% instead of being left out.
            milesPaymentOption.ancillaryProductOption.products.forEach { ancillaryProduct ->
                add(
                    RequestMilesProducts(
                        productType = ancillaryProduct.type.name,
                        milesPercentage = if (ancillaryProduct.isSelected) 100 else 0
                    )
                )
            }
        }
    }

    return checkoutMilesProducts
}

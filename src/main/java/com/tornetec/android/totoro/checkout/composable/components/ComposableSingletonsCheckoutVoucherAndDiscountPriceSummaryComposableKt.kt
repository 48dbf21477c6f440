/*
 * Holds a composable lambda that builds a checkout state with a discount code worth 10.00 EUR and
 * draws the voucher-and-discount price summary from it.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

internal object ComposableSingletonsCheckoutVoucherAndDiscountPriceSummaryComposableKt {
    /**
     * Only discountCodeDetails is given; every other CheckoutDetailsDataState property keeps its
     * declared default.
     */
    private val voucherAndDiscountPriceSummaryPreview: @Composable () -> Unit = {
        val state: CheckoutDetailsDataState = CheckoutDetailsDataState(discountCodeDetails = CheckoutDiscountCodeDetails(code = "SUMMER2024", value = CheckoutPrice(amount = 10.00, currencyCode = "EUR")))
        CheckoutVoucherAndDiscountPriceSummaryComposable("checkout_voucher_discount_preview", state)
    }
}

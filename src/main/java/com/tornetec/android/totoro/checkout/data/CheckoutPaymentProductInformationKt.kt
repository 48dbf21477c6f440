/*
 * Each product becomes its cash price, miles price and allowance, and plus then sums these
 * pairwise into one summary. The summary can be turned into a label through the miles helper.
 */
package com.tornetec.android.totoro.checkout.data

import android.content.Context
import com.garneren.mobile.android.cul.order.extensions.plus
import com.garneren.mobile.android.travelapi.order.model.response.Product
import com.tornetec.android.totoro.checkout.helper.getMilesAmountLabel

/**
 * An empty list gives null instead of reaching reduce, which throws on empty input. Three products
 * fold left to right as (a + b) + c.
 */
fun List<Product>.computeCheckoutPaymentProductInformation() : CheckoutPaymentProductInformation? {
    return map {
        it.toCheckoutPaymentProductInformation()
    }.takeIf { it.isNotEmpty() }?.reduce { acc, checkoutPaymentProductInformation ->
        acc + checkoutPaymentProductInformation
    }
}

fun CheckoutPaymentProductInformation.getAncillaryPriceLabel(context: Context) : String {
    return pricePayed.getMilesAmountLabel(context, milesPayed)
}

// A missing price on the other side keeps this side's price unchanged
operator fun CheckoutPaymentProductInformation.plus(other: CheckoutPaymentProductInformation) : CheckoutPaymentProductInformation {
    return CheckoutPaymentProductInformation(
        pricePayed = other.pricePayed?.let { pricePayed.plus(it) } ?: pricePayed,
        milesPayed = other.milesPayed?.let { milesPayed.plus(it) } ?: milesPayed,
        boughtAllowance = boughtAllowance + other.boughtAllowance
    )
}

/**
 * A null boughtAllowance becomes 0, so plus adds plain integers, e.g. 2 + 0 gives 2.
 */
private fun Product.toCheckoutPaymentProductInformation() : CheckoutPaymentProductInformation {
    return CheckoutPaymentProductInformation(
        paymentPrice,
        paymentMilesPrice,
        boughtAllowance ?: 0
    )
}

/*
 * Wraps updateProducts as a one-argument function, so each received ProductList is forwarded
 * directly to the fragment.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import kotlin.Unit

internal class UpdateProductsReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<ProductList, Unit> {
    override fun invoke(products: ProductList) {
        fragment.updateProducts(products)
    }
}

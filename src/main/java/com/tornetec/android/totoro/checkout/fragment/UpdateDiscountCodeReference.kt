/*
 * Function object that forwards a discount code container to the fragment's updateDiscountCode,
 * holding a strong reference to that fragment.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.DiscountCodeContainer

/**
 * Update discount container
 */
internal class UpdateDiscountCodeReference(
    private val fragment: CheckoutPaymentMethodsFragment
) : (DiscountCodeContainer) -> Unit {
    override fun invoke(discountCodeContainer: DiscountCodeContainer) {
        fragment.updateDiscountCode(discountCodeContainer)
    }
}

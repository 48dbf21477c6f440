/*
 * Function object that passes the loader visibility flag to the fragment's
 * updatePaymentOptionsLoader.
 */
package com.tornetec.android.totoro.checkout.fragment

/**
 * Update payment options loader.
 */
internal class UpdatePaymentOptionsLoaderReference(
    private val fragment: CheckoutPaymentMethodsFragment
) :
    (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        fragment.updatePaymentOptionsLoader(show)
    }
}

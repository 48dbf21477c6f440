/*
 * Function object that forwards miles data to the fragment's updateMiles, keeping a strong
 * reference to the fragment.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.MilesData

/**
 * Update miles reference.
 */
internal class UpdateMilesReference(
    private val fragment: CheckoutPaymentMethodsFragment
) : (MilesData) -> Unit {
    override fun invoke(milesData: MilesData) {
        fragment.updateMiles(milesData)
    }
}

/*
 * Exposes the fragment's updateVouchers as a function value that forwards each VouchersContainer
 * it is given without change.
 */
package com.tornetec.android.totoro.checkout.fragment

import com.tornetec.android.totoro.checkout.viewmodel.data.VouchersContainer
import kotlin.Unit

internal class UpdateVouchersReference(val fragment: CheckoutPaymentMethodsFragment) : Function1<VouchersContainer, Unit> {
    override fun invoke(vouchers: VouchersContainer) {
        fragment.updateVouchers(vouchers)
    }
}

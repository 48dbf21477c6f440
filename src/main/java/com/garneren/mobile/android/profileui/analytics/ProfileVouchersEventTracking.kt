/*
 * Sends the vouchers screen view as a legacy "profile_action" event, adding voucher totals to the
 * fixed screen-view keys and the shared application entry.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.profileui.voucher.model.VoucherData

class ProfileVouchersEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {
    private val commonParams = mapOf("z_application" to "profile")

    /**
     * The count and the summed amount come from the whole list, but the currency comes only from
     * the first voucher. An empty list sends 0, 0 and an empty currency.
     */
    fun trackVouchersScreenView(vouchers: List<VoucherData>) {
        firebaseRepository.sendEventLegacy(
            eventName = "profile_action",
            params = mapOf(
                "z_support" to "profile_vouchers",
                "ti" to "profile_vouchers",
                "dl" to "screenview"
            ) + commonParams +
                mapOf(
                    "z_evoucher" to vouchers.size,
                    "z_evouchervalue" to vouchers.sumOf { it.amount },
                    "z_currency" to (vouchers.firstOrNull()?.currency ?: "")
                )
        )
    }
}

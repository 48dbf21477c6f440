/*
 * Derives voucher state once, when the instance is constructed: whether vouchers can be used at
 * all, which vouchers are applied, and three price sums over the applied ones. Because it is a
 * data class, copy() builds a new instance and so recomputes every value.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import com.garneren.mobile.android.cul.order.extensions.applied
import com.garneren.mobile.android.cul.order.extensions.plus
import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.travelapi.order.model.response.Voucher

/**
 * Data class to store some data about the state of the vouchers
 *
 * All computation are done at instantiation.
 */
data class VouchersContainer(val vouchers: List<Voucher> = emptyList(), val codeValidator: CouponCodeValidator? = null) {

    /**
     * True when a code validator exists even if there are no vouchers yet.
     */
    val enabled: Boolean = codeValidator != null || vouchers.isNotEmpty()
    val appliedVouchers: List<Voucher> = vouchers.filter { it.applied }

    /**
     * Each applied voucher adds its value, or its originalValue when value is null. The takeIf
     * turns an empty list into null, because reduce throws on an empty list.
     */
    val appliedVouchersTotalPrice: Price? = appliedVouchers
        .map { voucher ->
            voucher.value ?: voucher.originalValue
        }
        .takeIf { prices -> prices.isNotEmpty() }
        ?.reduce { acc, price -> acc + price }

    /**
     * Uses the opposite preference, originalValue first and value as the fallback.
     */
    val appliedVouchersOriginalTotalPrice: Price? = appliedVouchers
        .map { voucher ->
            voucher.originalValue ?: voucher.value
        }
        .takeIf { prices -> prices.isNotEmpty() }
        ?.reduce { acc, price -> acc + price }

    /**
     * Sums bonus with no fallback, and is null when no voucher is applied.
     */
    val appliedVouchersTotalBonus: Price? = appliedVouchers
        .map { voucher ->
            voucher.bonus
        }
        .takeIf { prices -> prices.isNotEmpty() }
        ?.reduce { acc, price -> acc + price }
}

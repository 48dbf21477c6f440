package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.Voucher

/**
 * Checks if a voucher is available for use.
 *
 * A voucher is considered available if it has a valid identity and is not marked as invalid.
 *
 * @receiver The [Voucher] instance to check.
 * @return `true` if the voucher is available, `false` otherwise.
 */
fun Voucher.isAvailableVoucher(): Boolean = invalid != true && identity.isNotNullOrEmpty()

/**
 * Filters out vouchers that have already been used.
 *
 * This extension function is applied to a list of [Voucher] objects and returns a new list
 * containing only the vouchers that are not marked as invalid.
 *
 * @return A new list of [Voucher] objects that are not invalid.
 */
fun List<Voucher>.filterOutUsedVouchers(): List<Voucher> = filter { it.invalid != true }

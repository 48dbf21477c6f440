/*
 * Converts voucher DTOs into Voucher entities, tagging each one with the caller-supplied
 * customerId. toVouchers maps the whole list this way and records when the conversion happened.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Voucher
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers
import com.garneren.mobile.android.travelapi.customer.internal.model.vouchers.VoucherDto
import com.garneren.mobile.android.travelapi.customer.internal.model.vouchers.VouchersDto

/**
 * Convert a [VoucherDto] to a [Voucher] object
 */
public fun VoucherDto.toVoucher(customerId: String): Voucher {
    // A null id becomes an empty string. The coupon and EMD statuses go through toCodeName only
    // when present and are null otherwise. All other fields are copied unchanged.
    return Voucher(
        id = id.orEmpty(),
        customerId = customerId,
        number = number,
        couponStatus = couponStatus?.toCodeName(),
        emdStatus = emdStatus?.toCodeName(),
        type = type,
        rfiscCode = rfiscCode,
        amount = amount,
        currency = currency,
        issueDate = issueDate,
        endOfValidity = endOfValidity,
        description = description
    )
}

/**
 * Convert a [VouchersDto] to a [Vouchers] object
 */
public fun VouchersDto.toVouchers(customerId: String): Vouchers {
    // A null evouchers list gives an empty voucherList. refreshDate is the device time in
    // milliseconds at conversion.
    return Vouchers(
        customerId = customerId,
        voucherList = evouchers.orEmpty().map { it.toVoucher(customerId) },
        refreshDate = System.currentTimeMillis()
    )
}

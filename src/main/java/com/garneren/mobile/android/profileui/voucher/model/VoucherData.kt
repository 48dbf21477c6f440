/*
 * Immutable record of one voucher; only the validity end date may be null.
 */
package com.garneren.mobile.android.profileui.voucher.model

import java.time.LocalDate

data class VoucherData(
    val id: String,
    val number: String,
    val status: String,
    val amount: Double,
    val currency: String,
    val endOfValidity: LocalDate?,
)

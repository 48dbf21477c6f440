package com.garneren.mobile.android.travelapi.customer.entity.response.vouchers

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The e-vouchers of a customer, cached per customer id; the vouchers themselves are stored in
 * their own table and set on the loaded object.
 */
@Entity
data class Vouchers(
    @PrimaryKey var customerId: String = "",
    var refreshDate: Long = 0L,
    @Ignore var voucherList: List<Voucher> = emptyList(),
)

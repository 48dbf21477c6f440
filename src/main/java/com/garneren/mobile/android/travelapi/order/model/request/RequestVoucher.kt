package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Travel Voucher
 */
data class RequestVoucher(
    val number: String
)

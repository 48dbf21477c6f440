/*
 * Pairs a compensation reference with its status; both fields are required and non-null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class VoucherCompensation(
    val reference: String,
    val status: String
)

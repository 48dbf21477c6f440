/*
 * Carries an optional message code, label, severity and description, each defaulting to null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class VoucherReturnInfo(
    val messageCode: String? = null,
    val messageLabel: String? = null,
    val severity: String? = null,
    val description: String? = null
)

/*
 * Holds only an optional reference id, which is null when omitted.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

data class NotActivatedVoucher(
    val referenceId: String? = null
)

package com.tornetec.android.totoro.checkout.viewmodel.data

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator
import com.garneren.mobile.android.travelapi.order.model.response.DiscountCode

/**
 * Used to host a discount code and to hold its status
 *
 * @param code is a Discount code
 * @param invalid provides status of the discount code
 * @param errorMessage provide error message to be displayed to the user
 */
data class DiscountCodeContainer(
    val code: DiscountCode?,
    val invalid: Boolean = false,
    val errorMessage: String? = null,
    val codeValidator: CouponCodeValidator? = null
) {
    // if CouponCodeValidator is not null then the discount code can be enabled/disabled
    val enabled = (codeValidator != null || code?.code.isNotNullOrEmpty())
}

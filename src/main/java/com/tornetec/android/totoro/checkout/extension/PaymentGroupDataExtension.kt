/*
 * Decides how a payment group is shown. Code "CC" always maps to the credit card view and a group
 * with exactly one method maps to the single option view. Any other group is shown as a group
 * view.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.tornetec.android.totoro.checkout.enums.CheckoutPaymentGroupDisplayType
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData

val PaymentGroupData.displayType: CheckoutPaymentGroupDisplayType
    get() = when {
        code == "CC" -> CheckoutPaymentGroupDisplayType.CREDIT_CARD
        paymentMethods.size == 1 -> CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION
        else -> CheckoutPaymentGroupDisplayType.GROUP_VIEW
    }

/**
 * A group view never has exactly one method, so this is true only for non-credit-card groups with
 * two or more methods.
 */
fun PaymentGroupData.isGroupViewWithOptions() =
    displayType == CheckoutPaymentGroupDisplayType.GROUP_VIEW && paymentMethods.isNotEmptyCollection()

fun PaymentGroupData.isCreditCard() = code == "CC"

/*
 * Picks the label and image link shown for a chosen payment option according to its group's
 * display type, and returns them as a pair in which either may be null.
 */
package com.tornetec.android.totoro.checkout.helper

import com.tornetec.android.totoro.checkout.enums.CheckoutPaymentGroupDisplayType
import com.tornetec.android.totoro.checkout.extension.displayType
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

object PaymentOptionsHelper {

    fun resolvePaymentOption(
        paymentGroup: PaymentGroupData?,
        paymentMethod: PaymentMethodData?
    ): Pair<String?, String?> {
        return when (paymentGroup?.displayType) {
            CheckoutPaymentGroupDisplayType.SINGLE_PAYMENT_OPTION -> {
                paymentMethod?.label to paymentMethod?.getImageLink()?.href
            }
            CheckoutPaymentGroupDisplayType.CREDIT_CARD -> {
                // Matching CREDIT_CARD means paymentGroup is non-null, so the !! holds; a group
                // with exactly one method shows that method's label and image, otherwise the group
                // label with no image.
                if (paymentGroup!!.paymentMethods.size == 1) {
                    val singleMethod = paymentGroup.paymentMethods.single()
                    singleMethod.label to singleMethod.getImageLink()?.href
                } else {
                    paymentGroup.label to null
                }
            }
            else -> paymentGroup?.label to null
        }

    }
}

package com.tornetec.android.totoro.checkout.helper

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.travelapi.order.model.response.PaymentGroup
import com.garneren.mobile.android.travelapi.order.model.response.PaymentMethod

/**
 * Checks if the list of [PaymentGroup] contains a payment method with a specific label.
 *
 * @param labelKey The label key to match against the payment methods' labels.
 * @return `true` if at least one payment method in any group has a label key and matches the specified key; `false` otherwise.
 */
fun List<PaymentGroup>.containsPaymentMethodLabel(labelKey: String): Boolean {
    // Collects every group's methods into one list. An empty list, or groups without methods, give
    // false.
    val paymentMethods = mutableListOf<PaymentMethod>().apply {
        this@containsPaymentMethodLabel.forEach {
            addAll(it.paymentMethods)
        }
    }

    return paymentMethods.any {
        // The argument must start with the method's label, so argument "pay_card_visa" matches
        // label "PAY_CARD". Empty labels are skipped because every string starts with "".
        it.labelKey.isNotNullOrEmpty() && labelKey.startsWith(it.labelKey.orDash(), ignoreCase = true)
    }
}

/**
 * Checks if any payment method in the provided list of payment groups has a matching code.
 *
 * @param methodPaymentCode The code to match against the payment methods' codes.
 * @return `true` if at least one payment method has a code equal to the specified `methodPaymentCode` (ignoring case), otherwise `false`.
 */
fun List<PaymentGroup>.containsPaymentMethodCode(methodPaymentCode: String): Boolean {
    val paymentMethods = mutableListOf<PaymentMethod>().apply {
        this@containsPaymentMethodCode.forEach {
            addAll(it.paymentMethods)
        }
    }

    return paymentMethods.any {
        // Case-insensitive equality. A method with a null code never matches.
        it.code.equals(methodPaymentCode,ignoreCase = true)
    }
}

/**
 * Checks if the first payment group with the code "CC" has a non-empty amadeusCheckoutId.
 *
 * @return `true` if such a payment group is found and its amadeusCheckoutId is not null or empty, otherwise `false`.
 */
fun List<PaymentGroup>.hasCreditCardGroupWithValue(): Boolean {
    // Only the first "CC" group is checked. A later "CC" group with an id does not count.
    val ccpg = this.find { paymentGroup ->
        paymentGroup.code ==  "CC"
    }

    // False when there is no "CC" group or its amadeusCheckoutId is null or empty.
    return ccpg?.amadeusCheckoutId.isNotNullOrEmpty()
}

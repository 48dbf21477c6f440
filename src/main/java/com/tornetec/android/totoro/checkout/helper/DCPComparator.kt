package com.tornetec.android.totoro.checkout.helper

import com.tornetec.android.totoro.checkout.extension.isSamePaymentMethod
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * DCPComparator is a custom comparator used to sort payment methods based on specific criteria:
 * 1. Payment methods matching within the list take precedence.
 * 2. If neither payment method is matching the list, treat them as equal.
 * 3. If both are matching, the "CE" vendor code has priority over others.
 */
class DCPComparator(private val matchingPaymentMethods: List<PaymentMethodData>) :
    Comparator<PaymentMethodData> {
    /**
     * Each call scans matchingPaymentMethods twice. Sorting n methods therefore costs about n log
     * n times the size of that list.
     */
    override fun compare(first: PaymentMethodData, second: PaymentMethodData): Int {
            // 1. Compare based on matching payment methods
            val isMatch1 = matchingPaymentMethods.any { it.isSamePaymentMethod(first) }
            val isMatch2 = matchingPaymentMethods.any { it.isSamePaymentMethod(second) }

            if (isMatch1 && !isMatch2) return -1 // first comes first
            if (!isMatch1 && isMatch2) return 1  // second comes first
            // All non-matching methods compare equal. A stable sort such as sortedWith keeps their
            // input order behind the matched ones.
            if (!isMatch1 && !isMatch2) return 0 // both are equal (neither is matching)

            // 2. If both are matching, prioritize the "CE" vendor code
            if (first.vendorCode == "CE" && second.vendorCode == "CE") return 0
            if (first.vendorCode == "CE") return -1
            if (second.vendorCode == "CE") return 1

            // 3. If neither has the "CE" vendor code, maintain original order
            return 0
    }
}

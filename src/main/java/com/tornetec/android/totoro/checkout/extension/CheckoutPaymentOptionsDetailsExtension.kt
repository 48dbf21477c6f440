/*
 * Answer whether payment options exist. A main option means a non-empty payment group or
 * preference collection, and an additional option means vouchers or any discount code details.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails

fun CheckoutPaymentOptionsDetails.hasAnyPaymentOption(): Boolean {
    return this.paymentGroups.isNotEmptyCollection()
        || this.paymentPreferences.isNotEmptyCollection()
}

fun CheckoutPaymentOptionsDetails.hasAdditionalPaymentOptions(): Boolean {
    return vouchersList.isNotEmptyCollection() || discountCodeDetails != null
}

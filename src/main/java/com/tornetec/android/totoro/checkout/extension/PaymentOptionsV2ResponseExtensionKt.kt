package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.helper.toDiscountCodeDetails
import com.tornetec.android.totoro.checkout.helper.toPaymentGroupData
import com.tornetec.android.totoro.checkout.helper.toVoucherDetails
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails

/**
 * [toCheckoutPaymentOptionsDetails] extension is used to map [PaymentOptionsV2Response] to [CheckoutPaymentOptionsDetails]
 */
fun PaymentOptionsV2Response.toCheckoutPaymentOptionsDetails(
    inactivePaymentGroupCodes: List<String>,
    inactivePaymentMethodCodes: List<String>,
    inactivePaymentMethodLabelKey: List<String>,
): CheckoutPaymentOptionsDetails =
    CheckoutPaymentOptionsDetails(
        paymentGroups =
            this
                .paymentGroups
                .filter { inactivePaymentGroupCodes.contains(it.code) == false }
                .mapNotNull { it.toPaymentGroupData(inactivePaymentMethodCodes, inactivePaymentMethodLabelKey, inputFieldValue) },
        paymentPreferences =
            this
                .paymentPreferences
                .filter { inactivePaymentGroupCodes.contains(it.code) == false }
                .mapNotNull { it.toPaymentGroupData(inactivePaymentMethodCodes, inactivePaymentMethodLabelKey, inputFieldValue) },
        vouchersList = this.vouchers.map { it.toVoucherDetails() },
        locationSpecificText = this.locationSpecificTextList.joinToString(separator = " ").trim().ifEmpty { null },
        discountCodeDetails = discountCode?.toDiscountCodeDetails(),
        returnedAmount = returnedAmount?.toCheckoutPrice(),
    )

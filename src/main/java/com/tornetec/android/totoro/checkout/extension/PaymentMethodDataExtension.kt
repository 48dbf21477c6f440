/*
 * Helpers over payment method data that pick the CE method, filter methods against the card the
 * user selected, build fee rows for the DCP form, and convert a method into a request payload.
 * Card filtering first requires a vendor or co-badge match plus a card sub-type match. If nothing
 * passes, it retries on the vendor code alone. Fee text prefers a fixed fee, then a maximum fee,
 * and otherwise shows the no-fees message.
 */
package com.tornetec.android.totoro.checkout.extension

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.request.RequestPaymentMethod
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPFeesItem
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.data.dcp.DCPSelectedCardInfo
import com.tornetec.android.totoro.checkout.helper.formatPrice
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Returns the first method with vendor code "CE"; without one, the only method when the list has
 * exactly one; otherwise null, including for an empty list.
 */
fun List<PaymentMethodData>.findCePaymentMethod() =
    if (any { payment -> payment.vendorCode == "CE" }) {
        find { payment -> payment.vendorCode == "CE" }
    } else if (size == 1) {
        first()
    } else null

/**
 * The fixed fee is checked first, so a method with both a positive fee and a positive maximum fee
 * shows only the fixed fee.
 */
private fun getFeesText(paymentMethod: PaymentMethodData, context: Context) = when {
    paymentMethod.paymentFee.hasPositivePrice() -> context.getString(
        R.string.checkout_group_fix_fee,
        formatPrice(paymentMethod.paymentFee)
    )
    paymentMethod.maximumPaymentFee.hasPositivePrice() -> context.getString(
        R.string.checkout_cc_payment_fees_max_fees,
        formatPrice(paymentMethod.maximumPaymentFee)
    )
    else -> context.getString(R.string.checkout_cc_payment_fees_no_fees)
}

/**
 * A null price or null amount counts as 0, so it is never positive.
 */
private fun CheckoutPrice?.hasPositivePrice(): Boolean {
    return (this?.amount ?: 0.0) > 0
}

/**
 * Returns an empty list when either the methods or the selected card info is null.
 */
fun List<PaymentMethodData>?.filterByCardInfo(selectedCardInfo: DCPSelectedCardInfo?): List<PaymentMethodData> {
    return when {
        this == null || selectedCardInfo == null -> emptyList()
        else -> {
            val matchedPayments = this.filter { it.matchesCardInfo(selectedCardInfo) }
            // The fallback drops the sub-type check; for example, a method whose vendor code
            // matches but whose typeCard differs fails the first pass and is returned here.
            matchedPayments.ifEmpty {
                this.filter { it.matchesPaymentCode(selectedCardInfo.vendorCode) }
            }
        }
    }
}

private fun PaymentMethodData.isCardTypeIncluded(cardTypes: List<String>): Boolean {
    return cardTypes.contains(this.vendorCode)
}

private fun PaymentMethodData.matchesSubType(subType: String?): Boolean {
    return subType == this.typeCard
}

private fun PaymentMethodData.matchesPaymentCode(paymentCode: String?): Boolean {
    return paymentCode == this.vendorCode
}

private fun PaymentMethodData.matchesCardInfo(selectedCardInfo: DCPSelectedCardInfo): Boolean {
    return when {
        // When only CE is selected, the method's vendor code is looked up in the co-badge codes
        // instead of compared with the selected vendor code; in both cases the card sub-type must
        // also match.
        selectedCardInfo.isOnlyCeSelected() -> isCardTypeIncluded(selectedCardInfo.coBadgeCodes)
        else -> matchesPaymentCode(selectedCardInfo.vendorCode)
    } && matchesSubType(selectedCardInfo.cardType)
}

/**
 * Compares only code, typeCard and vendorCode; other fields are ignored.
 */
fun PaymentMethodData.isSamePaymentMethod(selectedPayment: PaymentMethodData): Boolean {
    return this.code == selectedPayment.code && this.typeCard == selectedPayment.typeCard && this.vendorCode == selectedPayment.vendorCode
}

/**
 * Methods with a null or empty label are skipped, and distinct keeps the first of any equal fee
 * rows.
 */
fun List<PaymentMethodData>.toDcpFeesItems(context: Context) = mapNotNull {
    val label = it.label
    if (label.isNotNullOrEmpty()) {
        DCPFeesItem(
            label = label,
            vendorCode = it.vendorCode.orEmpty(),
            imageReference = it.getImageLink(),
            fees = getFeesText(it, context)
        )
    } else null
}.distinct()

/**
 * Vendor and co-badge codes come from the DCP info rather than the method, so both are null
 * without it. saveAsPreference is null when there is no such field, and otherwise true only for
 * the text "true" in any case.
 */
fun PaymentMethodData.toRequestPaymentMethod(
    cardholderInfo: Map<String, String>?,
    dcpInfo: DCPCardInformationWrapper?
) = RequestPaymentMethod(
    code = this.code,
    vendorCode = dcpInfo?.vendorCode,
    coBadgeCode = dcpInfo?.coBadgeCode,
    preferenceId = this.preferenceId,
    billingDetails = billingFields.toFieldValueMap(),
    paymentDetails = paymentFields.toFieldValueMap(),
    providerDetails = cardholderInfo,
    saveAsPreference = this.saveAsPreferenceField?.let { it.value.toBoolean() },
    dataCollection = dcpInfo?.toRequestDataCollection(),
    normalizedMethodCode = this.normalizedMethodCode
)

/**
 * Converts a PaymentMethodData to a simple RequestPaymentMethod object carrying only its code, method code
 * and the optional DCP data collection.
 *
 * @return The simple RequestPaymentMethod object.
 *
 * @see RequestPaymentMethod
 * @see DCPCardInformationWrapper
 */
fun PaymentMethodData.toSimpleRequestPaymentMethod(dcpInfo: DCPCardInformationWrapper? = null): RequestPaymentMethod {
    val dataCollection = dcpInfo?.toRequestDataCollection()
    return RequestPaymentMethod(
        code = this.code,
        normalizedMethodCode = this.normalizedMethodCode,
        dataCollection = dataCollection
    )
}

package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.enums.CheckoutPaymentGroupDisplayType
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails

/**
 * Builds the [DCPAmadeusData] from the selected payment group and payment method,
 * or returns null when there is no checkout details state.
 *
 */
internal fun CheckoutDetailsDataState?.toDcpAmadeusData(): DCPAmadeusData? {
    // A non-null state always yields an object, even when no group or method is selected, so every
    // field may still be null.
    return if (this != null) DCPAmadeusData(
        selectedPaymentGroup?.amadeusCheckoutId,
        selectedPaymentGroup?.amadeusEnvironment,
        selectedPaymentMethod?.amadeusId,
    ) else null
}

/**
 * Returns the discount code details associated with this checkout details data state.
 *
 * The discount code is considered valid when its [CheckoutDiscountCodeDetails.code] is not null or empty.
 * If the code is not valid, the method returns null.
 *
 * @return The non-null [CheckoutDiscountCodeDetails] instance when the discount code exists and is valid,
 *         or null when there is no valid discount code configured.
 */
internal fun CheckoutDetailsDataState.getDiscountCodeDetails(): CheckoutDiscountCodeDetails? {
    // The whole details object is returned, not just the code, and only when the code is
    // non-empty.
    return if (discountCodeDetails?.code.isNotNullOrEmpty()) discountCodeDetails else null
}

/**
 * Returns all vouchers from this checkout details data state that have an identity which is not null or empty.
 *
 * @return The list of [CheckoutVoucherDetails] whose identity is not null or empty.
 */
internal fun CheckoutDetailsDataState.getVouchersWithCode(): List<CheckoutVoucherDetails> {
    // Vouchers with a null or empty identity are dropped, and an empty vouchersList gives an empty
    // list.
    return vouchersList.filter { it.identity.isNotNullOrEmpty() }
}

/**
 * Returns the first voucher list from this checkout details data state that has available vouchers.
 *
 * @return The first [CheckoutVoucherDetails.availableVouchers] that is not null and not empty, or null if none is found.
 */
internal fun CheckoutDetailsDataState.getFirstNonEmptyVoucherList(): List<CheckoutVoucherDetails>? {
    // Entries with null or empty availableVouchers are skipped. Null is returned when none
    // qualify, including when vouchersList is empty.
    return vouchersList.firstOrNull { it.availableVouchers.isNotEmptyCollection() }?.availableVouchers
}

/**
 * Returns a pair of the selected payment method label and image link (if any) for this checkout details
 * data state, falling back to the selected payment group label.
 *
 * @return A [Pair] containing the payment label and optional image URL, or null when neither a payment
 * method nor a payment group label is available.
 */
internal fun CheckoutDetailsDataState.getPaymentMethodWithLink(
): Pair<String?, String?>? {
    val paymentTitle = selectedPaymentMethod?.let {
        Pair(
            it.label,
            it.getImageLink()?.href
        )
    }
    // The method's pair wins even when its label is null. The group label is used only when no
    // method is selected, and its image is always null.
    return paymentTitle ?: selectedPaymentGroup?.label?.let { Pair(it, null) }
}

/**
 * Indicates whether this checkout details data state represents a credit card payment
 * flow with DCP payment methods available.
 *
 * @return True when a credit card payment group is selected and a non-null DCP
 * payment method is configured; false otherwise.
 */
internal fun CheckoutDetailsDataState.hasDcpPaymentMethods(): Boolean {
    // A null dcpPaymentMethodState gives false.
    return selectedPaymentGroup?.isCreditCard() == true && dcpPaymentMethodState?.selectedPaymentMethod != null
}

/**
 * Returns whether payment options should be displayed for this checkout details data state.
 *
 * The decision is based on the selected payment group, the selected payment method,
 * the `isMilesEnabled`/`isVoucherEnabled` flags and whether the terms are checked.
 *
 * @param isMilesEnabled Indicates whether payment with miles is enabled.
 * @param isVoucherEnabled Indicates whether payment with vouchers is enabled.
 * @return True when payment options should be displayed, false otherwise.
 */
internal fun CheckoutDetailsDataState.shouldDisplayPaymentOptions(
    isMilesEnabled: Boolean,
    isVoucherEnabled: Boolean,
): Boolean =
    if (selectedPaymentGroup?.displayType != CheckoutPaymentGroupDisplayType.CREDIT_CARD &&
        (selectedPaymentGroup == null ||
            selectedPaymentMethod == null ||
            selectedPaymentMethod?.isValid() == false) &&
        !isMilesEnabled && !isVoucherEnabled
    ) {
        // Hidden only when the group is not a credit card, no valid group and method are selected,
        // and neither miles nor vouchers are enabled.
        false
    } else {
        // Every other case depends on the terms, so unchecked terms always hide the options.
        isTermsChecked
    }

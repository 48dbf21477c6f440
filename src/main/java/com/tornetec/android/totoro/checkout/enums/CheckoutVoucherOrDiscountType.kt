/*
 * Classifies an entered code as VOUCHER when any voucher's validator lists it, and otherwise as
 * DISCOUNT_CODE.
 */
package com.tornetec.android.totoro.checkout.enums

import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails

enum class CheckoutVoucherOrDiscountType {
    VOUCHER,
    DISCOUNT_CODE;

    companion object {

        fun resolveFromInput(
            inputValue: String,
            vouchersList: List<CheckoutVoucherDetails>
        ): CheckoutVoucherOrDiscountType {

            // A null validator counts as no match, so an empty list gives DISCOUNT_CODE.
            val isVoucher = vouchersList.any {
                it.validator?.containsListedValue(inputValue) == true
            }

            return if (isVoucher) VOUCHER else DISCOUNT_CODE
        }
    }
}

package com.tornetec.android.totoro.checkout.listener

import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Payment choice callbacks. The credit card option may deliver null for both the flag and the
 * group. A payment selection always has a group but may have no method. BIN and currency checks
 * always get a method and a string.
 */
interface OnCheckoutSelectionListener {
    /**
     * When a credit card option is clicked.
     * @param isSelected whether the option is selected
     * @param paymentGroup [PaymentGroupData]
     */
    fun onCCOptionSelected(

        isSelected: Boolean?,
        paymentGroup: PaymentGroupData?

    )

    /**
     * When a payment option is clicked.
     * @param paymentGroup [PaymentGroupData]
     * @param paymentMethod [PaymentMethodData]
     */
    fun onPaymentSelected(
        paymentGroup: PaymentGroupData,
        paymentMethod: PaymentMethodData?

    )

    /**
     * Callback when a selected payment group changed
     * @param paymentGroup [PaymentGroupData]
     */
    fun onChangePaymentGroup(

        paymentGroup: PaymentGroupData

    )

    /**
     * Callback called to check the BIN code
     * @param paymentMethod [PaymentMethodData]
     * @param binCode the BIN code to check
     */
    fun onCheckBinCode(

        paymentMethod: PaymentMethodData,
        binCode: String

    )

    /**
     * Callback called when a currency has been changed
     * @param paymentMethod [PaymentMethodData]
     * @param currencyCode the new currency code
     */
    fun onChangeCurrency(

        paymentMethod: PaymentMethodData,
        currencyCode: String

    )
}

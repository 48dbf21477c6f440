/*
 * Holds one payment method's data as a serializable value and derives lookups and validity from
 * it. Card fields are found by id in paymentFields, the bin field by type, and the image by key in
 * links.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import java.io.Serializable

data class PaymentMethodData(
    val code: String,
    val vendorCode: String? = null,
    val typeCard: String? = null,
    val label: String? = null,
    val labelKey: String? = null,
    val preferenceId: String? = null,
    val billingFields: List<PaymentMethodInputField> = listOf(),
    val paymentFields: List<PaymentMethodInputField> = listOf(),
    val responseDetailsFields: List<PaymentMethodInputField>? = null,
    val saveAsPreferenceField: PaymentMethodInputField.SaveAsPreferenceField? = null,
    val links: Map<String, CheckoutLink> = mapOf(),
    var paymentFee: CheckoutPrice? = null,
    val maximumPaymentFee: CheckoutPrice? = null,
    val allowedCurrencies: Map<String, String> = mapOf(),
    val additionalInfo: String? = null,
    var remainingAmount: CheckoutPrice? = null,
    var amount: CheckoutPrice? = null,
    val direct: Boolean = false,
    val amadeusId: String? = null,
    val normalizedMethodCode: String? = null
): Serializable {

    /**
     * Returns the value of the first payment field whose id is creditCardNumber, or null if no
     * field has that id.
     */
    fun getCreditCardNumber(): String? {
       return paymentFields
           .find { field-> field.id == "creditCardNumber" }
           ?.value
    }

    fun getExpiryDate(): String? {
        return paymentFields
            .find { field -> field.id == "expiryDate" }
            ?.value
    }

    fun hasCreditCardNumber(): Boolean {
       return getCreditCardNumber() != null
    }

    fun getImageLink(): CheckoutLink? {
        return links["image"]
    }

    fun getBinNumberField(): PaymentMethodInputField.BinNumberField? {
        return paymentFields.filterIsInstance<PaymentMethodInputField.BinNumberField>().firstOrNull()
    }

    /**
     * Adds the preference id after an underscore when there is one, so code "visa" with
     * preferenceId "7" gives "visa_7"; without one the result is just code.
     */
    fun getFullCode(): String {
        return code + (preferenceId?.let { "_$preferenceId" } ?: "")
    }

    /**
     * True when there is no bin field or its binInvalid is not true, and every payment and billing
     * field passes its own check; empty lists pass.
     */
    fun isValid(): Boolean {
        return getBinNumberField()?.binInvalid != true && // Check bin number validity (only if exists)
            (paymentFields + billingFields).all { field -> field.isValid() } // Check all others fields
    }
}

/*
 * Decides whether the selected payment method can be submitted, builds card information from the
 * chosen card BIN, updates which fields are required, and attaches the save-as-preference field.
 * applyConditionalValues puts the billing, payment and card-detail fields in a map keyed by domain
 * and sets each field's required flag from that map. buildCardInformation relies on
 * findCardTypeCode to prefer a co-badge code other than CE.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequiredDomainEnum
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardBin
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardInformationWrapper
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

fun DCPPaymentMethodsState?.isReadyToSubmit(): Boolean {
    val selectedMethod = this?.selectedPaymentMethod

    // Every condition must hold: non-null state, a selected method, valid payment and billing
    // fields, no loading in progress, and valid card input.
    return this != null &&
            selectedMethod != null &&
            selectedMethod.paymentFields.areFieldsValid() &&
            selectedMethod.billingFields.areFieldsValid() &&
            !this.isDataLoading &&
            this.isCardInputValid
}

fun List<PaymentMethodInputField>?.areFieldsValid(): Boolean {
    // A null list counts as valid. Only required fields are kept, then special fields are dropped,
    // so an empty remainder returns true.
    return this?.filter { it.isRequired() }?.filterRegularFields()?.all { it.isValid() } ?: true
}

/**
 * Filters out fields that require special handling (e.g., BIN number or boolean fields).
 */
private fun List<PaymentMethodInputField>.filterRegularFields(): List<PaymentMethodInputField> {
    return this.filter {
        it !is PaymentMethodInputField.BinNumberField &&
                it !is PaymentMethodInputField.BooleanField &&
                it !is PaymentMethodInputField.SaveAsPreferenceField
    }
}

fun DCPPaymentMethodsState?.buildCardInformation(
    amadeusCheckoutId: String? = null,
    currencyCode: String? = null,
): DCPCardInformationWrapper? {
    return this?.let {
        // In a co-badge situation the code comes from findCardTypeCode. For example, a selected
        // method CE with co-badges [CE, CB] gives CB; otherwise the BIN's own vendor code is used.
        val cardType = if (this.isCoBadgeSituation) {
            this.selectedCardBin.findCardTypeCode(this.selectedPaymentMethod)
        } else {
            this.selectedCardBin?.vendorCode
        }

        // coBadgeCode is kept only in a co-badge situation. It is the first co-badge code equal,
        // ignoring case, to the selected method's vendor code. isCorporate is false when details
        // are missing.
        DCPCardInformationWrapper(
            amadeusCheckoutId = amadeusCheckoutId,
            vendorCode = cardType,
            coBadgeCode = this.selectedCardBin?.details?.coBadgesCodes?.firstOrNull {
                // coBadge code must be the same as selected payment method
                it.equals(this.selectedPaymentMethod?.vendorCode, ignoreCase = true)
            }
                .takeIf { this.isCoBadgeSituation },
            currencyCode = currencyCode,
            issuingCountry = this.selectedCardBin?.details?.issuingCountry,
            cardType = this.selectedCardBin?.details?.cardType,
            isCorporate = this.selectedCardBin?.details?.isCorporate == true
        )
    }
}

/**
 * Determines the card type code based on card bin and selected payment method.
 * If the selected payment method code is "CE", attempts to find another card type from coBadgeCodes.
 */
fun DCPCardBin?.findCardTypeCode(
    selectedPaymentMethod: PaymentMethodData?
): String? {
    // The CE comparison is case-sensitive here. If the co-badge list is absent or holds only CE,
    // the result is null.
    return if (selectedPaymentMethod?.vendorCode == "CE") {
        // Try to override card type with the other that is not "CE"
        this?.details?.coBadgesCodes?.firstNotNullOfOrNull { if (it != "CE") it else null }
    } else {
        this?.vendorCode
    }
}

fun DCPPaymentMethodsState?.applyConditionalValues(): DCPPaymentMethodsState? {
    // Card details enter the map as fields built by toCardBinInputFields, so a missing BIN gives
    // an empty list for CARD_DETAILS.
    val conditionalValuesMap = mapOf(
        ConditionalRequiredDomainEnum.BILLING_DETAILS to (this?.selectedPaymentMethod?.billingFields
            ?: emptyList()),
        ConditionalRequiredDomainEnum.PAYMENT_DETAILS to (this?.selectedPaymentMethod?.paymentFields
            ?: emptyList()),
        ConditionalRequiredDomainEnum.CARD_DETAILS to this?.selectedCardBin?.details.toCardBinInputFields()
    )

    // onEach sets required on the existing field objects in place, so the lists reachable from the
    // receiver change too. The copies wrap those same lists.
    return this?.copy(
        selectedPaymentMethod = this.selectedPaymentMethod?.copy(
            billingFields = this.selectedPaymentMethod?.billingFields?.onEach { field ->
                field.required =
                    field.areConditionalRequirementsMet(conditionalValuesMap)
            } ?: emptyList(),
            paymentFields = this.selectedPaymentMethod?.paymentFields?.onEach { field ->
                field.required =
                    field.areConditionalRequirementsMet(conditionalValuesMap)
            } ?: emptyList()
        ))
}

/**
 * The returned method carries the save-as-preference field only when its value parses as true.
 * Because toBoolean matches only "true" ignoring case, null, empty or any other text sets the
 * field to null.
 */
fun DCPPaymentMethodsState?.withPreferenceFlag(): PaymentMethodData? {
    return this?.selectedPaymentMethod?.copy(
        saveAsPreferenceField = this.saveAsPreferenceField
            // Keep the field only if value is true
            .takeIf { this.saveAsPreferenceField?.value.orEmpty().toBoolean() }
    )
}

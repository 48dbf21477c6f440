/*
 * Stacks the editing UI for the payment method selected in the DCP state: a summary card, the
 * checkout form, a save-as-preference control and an optional legal notice. Field edits from the
 * form and from the save-preference control both travel as OnDCPPaymentFieldInputChanged through
 * the single checkoutEvent callback. A currency change is sent with the selected method and the
 * chosen code. Nothing is drawn until the state holds a selected method.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.composable.components.CheckoutSavePaymentPreferenceComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState

@Composable
fun DCPSelectedPaymentMethodContent(
    modifier: Modifier = Modifier,
    state: DCPPaymentMethodsState? = null,
    isLoading: Boolean = false,
    price: CheckoutPrice? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    // The elvis return exits composition early when either state or its selected method is null,
    // and it yields a non-null method for every child below.
    val selectedPaymentMethod = state?.selectedPaymentMethod ?: return
    Column(
        modifier = modifier.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DCPSelectedCardComposable(
            isLoading = isLoading,
            price = price,
            vendorType = selectedPaymentMethod.label
        )

        // The form's preselected currency comes from the method's remaining amount, so a null
        // remainingAmount passes a null selectedCurrency to the form.
        val currency = selectedPaymentMethod.remainingAmount?.currencyCode
        CheckoutFormComposable(
            modifier = Modifier.padding(vertical = AeroPaddings.padding16),
            automationTagPrefix = "dcp_payment_billing_form",
            paymentMethod = selectedPaymentMethod,
            isEditable = true,
            selectedCurrency = currency,
            onInputEvent = { field, value ->
                checkoutEvent(CheckoutScreenEvents.OnDCPPaymentFieldInputChanged(field, value))
            },
            onChangeCurrencyClicked = { currencyCode ->
                checkoutEvent(
                    CheckoutScreenEvents.OnChangeCurrencyClicked(
                        selectedPaymentMethod,
                        currencyCode
                    )
                )
            }
        )

        // The save toggle reuses the same field-input event as the form. The saved preference is
        // therefore handled by the event consumer like any other field edit, keyed by
        // saveAsPreferenceField.
        CheckoutSavePaymentPreferenceComposable(
            modifier = Modifier.padding(bottom = AeroPaddings.padding24),
            isCreditCard = true,
            field = selectedPaymentMethod.saveAsPreferenceField,
            onSaveCardChecked = { field, value ->
                checkoutEvent(CheckoutScreenEvents.OnDCPPaymentFieldInputChanged(field, value))
            }
        )

        val legalNotice = selectedPaymentMethod.additionalInfo
        // The explicit null check lets legalNotice smart-cast to non-null for the message. The
        // notice card appears only when that check and isNotNullOrEmpty both pass; otherwise the
        // column ends after the save control.
        if (legalNotice != null && legalNotice.isNotNullOrEmpty()) {
            notificationCard(
                modifier = Modifier.automationTag("dcp_checkout_page_legal_notice"),
                severity = Severity.Information,
                message = legalNotice
            )
        }
    }
}

/*
 * Renders the checkout input form for one payment method and shows only the fields that are marked
 * required. The public composable filters the required payment and billing fields, decides whether
 * the form is shown at all, and passes everything to a private column composable. That column
 * draws the payment fields, then a currency changer, then the billing fields. Clicking a drop-down
 * billing field opens a search screen through an activity result launcher, and the chosen item
 * comes back through onDropDownResult. Every value change, typed or picked, leaves through the
 * same onInputEvent callback, and this file keeps no form state of its own.
 */
package com.tornetec.android.totoro.checkout.composable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.checkout.composable.components.CheckoutChangeCurrencyComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDropDownFieldComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutExpiryDateFieldComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutTextTypeInputFieldComposable
import com.tornetec.android.totoro.checkout.extension.isRequired
import com.tornetec.android.totoro.checkout.extension.toDropDownItems
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownItem
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.common.activity.GenericListWithSearchViewActivity
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Entry point for the form. The caller owns all field values and gets updates as (field, new
 * value) pairs through onInputEvent; currency changes go out separately through
 * onChangeCurrencyClicked.
 */
@Composable
internal fun CheckoutFormComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    paymentMethod: PaymentMethodData,
    isEditable: Boolean = false,
    selectedCurrency: String? = null,
    onInputEvent: (PaymentMethodInputField, String) -> Unit,
    onChangeCurrencyClicked: (String) -> Unit
) {
    val localContext = LocalContext.current

    // These filters run on every recomposition. The billing list is also captured by the
    // launcher's result callback, so only required billing drop-downs can receive a picked value.
    val requiredPaymentFields = paymentMethod.paymentFields.filter { it.isRequired() }
    val requiredBillingFields = paymentMethod.billingFields.filter { it.isRequired() }

    // Receives the item picked in the drop-down search screen
    val dropDownValuesLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result -> onDropDownResult(requiredBillingFields, onInputEvent, result) }
    )

    // Keyed on paymentMethod, so the check is recomputed only when a different payment method
    // instance is passed. The lambda reads plain lists, not Compose state, so derivedStateOf never
    // invalidates on its own.
    val shouldShowForm = remember(paymentMethod) {
        derivedStateOf {
            shouldShowForm(requiredPaymentFields, requiredBillingFields, paymentMethod)
        }
    }.value

    // Toggling visibility animates the whole field column in or out instead of swapping it
    // abruptly.
    AnimatedVisibility(visible = shouldShowForm) {
        CheckoutFormInputFieldsComposable(
            modifier = modifier,
            automationTagPrefix = automationTagPrefix,
            isEditable = isEditable,
            allowedCurrencies = paymentMethod.allowedCurrencies,
            paymentFields = requiredPaymentFields,
            billingFields = requiredBillingFields,
            selectedCurrency = selectedCurrency,
            onInputEvent = onInputEvent,
            onDropDownFieldClicked = { dropDownField ->
                launchDropDownSearch(localContext, dropDownValuesLauncher, dropDownField)
            },
            onChangeCurrencyClicked = onChangeCurrencyClicked
        )
    }
}

/**
 * Maps a search-screen result back to a billing field. A cancelled result, a missing extra, or a
 * parent id that matches no required drop-down billing field does nothing. For example, a parent
 * id "country" with a picked item whose code is "DE" calls onInputEvent(countryField, "DE").
 */
private fun onDropDownResult(
    requiredBillingFields: List<PaymentMethodInputField>,
    onInputEvent: (PaymentMethodInputField, String) -> Unit,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val data: Intent? = result.data
        val parentDropDownFieldId: String? =
            data?.getStringExtra("EXTRA_PARENT_DROP_DOWN_FIELD_ID")
        val selectedDropDownItem: CheckoutDropDownItem? =
            data?.let { safeIntent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    safeIntent.getParcelableExtra(
                        "EXTRA_SELECTED_ITEM",
                        CheckoutDropDownItem::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    safeIntent.getParcelableExtra("EXTRA_SELECTED_ITEM") as? CheckoutDropDownItem
                }
            }
        // Both extras are needed: the item supplies the value and the id picks the field. If
        // either is absent, the result is dropped without notice.
        if (selectedDropDownItem != null && parentDropDownFieldId != null) {
            requiredBillingFields
                .filterIsInstance<PaymentMethodInputField.DropDownField>()
                .firstOrNull { field -> field.id == parentDropDownFieldId }
                ?.let { onInputEvent(it, selectedDropDownItem.code) }
        }
    }
}

/**
 * The form is visible if there is at least one required payment field, at least one required
 * billing field, or at least one allowed currency. For example, no required fields but one
 * currency entry gives true, so the form shows only the currency changer.
 */
private fun shouldShowForm(
    requiredPaymentFields: List<PaymentMethodInputField>,
    requiredBillingFields: List<PaymentMethodInputField>,
    paymentMethod: PaymentMethodData
): Boolean {
    return requiredPaymentFields.isNotEmptyCollection() ||
            requiredBillingFields.isNotEmptyCollection() ||
            paymentMethod.allowedCurrencies.isNotEmpty()
}

/**
 * onDropDownResult matches the returned parent-field id against the required billing drop-down
 * ids, so the id passed here decides which field receives the selection.
 */
private fun launchDropDownSearch(
    localContext: Context,
    dropDownValuesLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    dropDownField: PaymentMethodInputField.DropDownField
) {
    // A field with no current value falls back to an empty string, and that same string is passed
    // as both the fourth and fifth arguments.
    val dropDownHint = dropDownField.value ?: ""
    dropDownValuesLauncher.launch(
        GenericListWithSearchViewActivity.createIntentWithParentField(
            localContext,
            dropDownField.id,
            dropDownHint,
            dropDownHint,
            dropDownField.values.toDropDownItems()
        )
    )
}

/**
 * Lays out the fields in a fixed order: payment fields, the currency changer, then billing fields.
 * The gap between items comes from the theme's spacing8 value.
 */
@Composable
private fun CheckoutFormInputFieldsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isEditable: Boolean = false,
    allowedCurrencies: Map<String, String> = mapOf(),
    paymentFields: List<PaymentMethodInputField> = listOf(),
    billingFields: List<PaymentMethodInputField> = listOf(),
    selectedCurrency: String?,
    onInputEvent: (PaymentMethodInputField, String) -> Unit,
    onDropDownFieldClicked: (PaymentMethodInputField.DropDownField) -> Unit,
    onChangeCurrencyClicked: (String) -> Unit
) {
    val localContext = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = AeroPaddings.instance.padding12)
            .automationTag("${automationTagPrefix}_wrapper"),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.instance.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        // Only expiry-date and text types are drawn among payment fields. Any other type,
        // including a drop-down, produces no UI here.
        paymentFields.forEach { inputField ->
            when (inputField) {
                is PaymentMethodInputField.ExpiryDateField ->
                    CheckoutExpiryDateFieldComposable(
                        context = localContext,
                        automationTagPrefix = automationTagPrefix,
                        expiryDateField = inputField,
                        onInputEvent = { field, newValue -> onInputEvent(field, newValue) }
                    )
                is PaymentMethodInputField.TextField ->
                    CheckoutTextTypeInputFieldComposable(
                        context = localContext,
                        automationTagPrefix = automationTagPrefix,
                        textField = inputField,
                        onInputEvent = { field, newValue -> onInputEvent(field, newValue) }
                    )
                else -> {}
            }
        }

        // The currency changer is composed even when allowedCurrencies is empty. Its info display
        // follows isEditable, and its automation tag gets its own suffix.
        CheckoutChangeCurrencyComposable(
            currencies = allowedCurrencies,
            selectedCurrency = selectedCurrency,
            showInfo = isEditable,
            automationTagPrefix = "${automationTagPrefix}_change_currency",
            onChangeCurrencyClicked = onChangeCurrencyClicked
        )

        // Billing fields support text and drop-down types. A drop-down does not change its value
        // directly; the click goes up to launch the search screen, and the new value arrives later
        // through onDropDownResult.
        billingFields.forEach { billingField ->
            when (billingField) {
                is PaymentMethodInputField.TextField ->
                    CheckoutTextTypeInputFieldComposable(
                        context = localContext,
                        automationTagPrefix = automationTagPrefix,
                        textField = billingField,
                        onInputEvent = { field, newValue -> onInputEvent(field, newValue) }
                    )
                is PaymentMethodInputField.DropDownField ->
                    CheckoutDropDownFieldComposable(
                        automationTagPrefix = automationTagPrefix,
                        dropDownField = billingField,
                        onDropDownSelect = onDropDownFieldClicked
                    )
                else -> {}
            }
        }
    }
}

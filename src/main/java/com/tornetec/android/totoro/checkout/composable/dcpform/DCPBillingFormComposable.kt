package com.tornetec.android.totoro.checkout.composable.dcpform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.visualtransformation.formatDateCreditCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.isNotNullNorEmpty
import com.tornetec.android.totoro.checkout.composable.dcpform.event.DCPBillingFormInputEvent
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPDropDownItem
import com.tornetec.android.totoro.checkout.composable.previewprovider.SamplePaymentMethodInputFields
import com.tornetec.android.totoro.checkout.extension.formatFieldLabel
import com.tornetec.android.totoro.checkout.extension.getDropDownItemsFromFieldTypes
import com.tornetec.android.totoro.checkout.extension.getErrorMessage
import com.tornetec.android.totoro.checkout.extension.isMandatoryOrRequired
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.common.activity.GenericListWithSearchViewActivity

/**
 * Every tag is built from this prefix. For example, a field labelled "Expiry Date" gets
 * "dcp_payment_billing_form_Expiry Date_wrapper".
 */
private const val DCP_PAYMENT_BILLING_FORM_AUTOMATION_TAG = "dcp_payment_billing_form"

/**
 * Composable function for the DCP payment billing form.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param state The state of the DCP payment methods.
 * @param onInputEvent Callback function to handle input events.
 * @param onCurrencyChanged Callback function to handle currency changes.
 */
@Composable
fun DCPBillingFormComposable(
    modifier: Modifier = Modifier,
    state: DCPPaymentMethodsState? = null,
    onInputEvent: (DCPBillingFormInputEvent) -> Unit,
    onCurrencyChanged: (PaymentMethodData?, String) -> Unit,
) {
    // A null state yields empty lists, so only the currency selector is shown.
    val paymentInputFields: List<PaymentMethodInputField> = state?.paymentInputFields
        .orEmpty()

    val billingInputFields: List<PaymentMethodInputField> = state?.billingInputFields
        .orEmpty()

    val context = LocalContext.current

    // callback to be called when an item has been selected from the dropdown list or not
    val onDropDownItemSelected: (ActivityResult) -> Unit = { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A non-OK result, such as the user leaving the list, emits no event, so the field
            // keeps its previous value.
            val intent: Intent? = result.data

            // Extract parentFieldName from the intent
            val parentFieldName: String? = intent?.getStringExtra(
                "EXTRA_PARENT_DROP_DOWN_FIELD_ID"
            )

            intent?.let { intentConst ->
                val serializableData: DCPDropDownItem? = Build.VERSION.SDK_INT.let {
                    // The typed getParcelableExtra overload exists only from API 33. Older
                    // versions use the untyped call plus a safe cast.
                    if (it >= Build.VERSION_CODES.TIRAMISU) {
                        intentConst.getParcelableExtra(
                            "EXTRA_SELECTED_ITEM",
                            DCPDropDownItem::class.java
                        )
                    } else {
                        // An extra of another type casts to null and the result is ignored.
                        @Suppress("DEPRECATION")
                        intentConst.getParcelableExtra<Parcelable>("EXTRA_SELECTED_ITEM") as? DCPDropDownItem
                    }
                }

                // Both the selected item and the parent id must be present; otherwise no event is
                // sent.
                serializableData?.let { dropDownItem ->
                    parentFieldName?.let {
                        // This searches the unfiltered billing list, not only the mandatory or
                        // required subset that is rendered.
                        billingInputFields
                            .filterIsInstance<PaymentMethodInputField.DropDownField>()
                            .find {
                                // An id that matches no dropdown field is dropped silently.
                                parentFieldName == it.id
                            }?.let { field ->
                                onInputEvent(
                                    DCPBillingFormInputEvent(
                                        paymentMethodInputField = field,
                                        value = dropDownItem.code
                                    )
                                )
                            }
                    }
                }
            }
        }
    }

    // Must be registered during every composition, unconditionally, before any launch call.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onDropDownItemSelected
    )

    // A null state gives an empty map of currencies.
    val allowedCurrencies = state?.allowedCurrencies
        .orEmpty()

    // Null when no payment method is selected or it has no remaining amount.
    val currencyCode = state?.selectedPaymentMethod?.remainingAmount?.currencyCode

    DCPBillingFormContent(
        modifier = modifier,
        context = context,
        allowedCurrencies = allowedCurrencies,
        paymentInputFields = paymentInputFields.filter { it.isMandatoryOrRequired() },
        billingInputFields = billingInputFields.filter { it.isMandatoryOrRequired() },
        currencyCode = currencyCode,
        onInputEvent = { paymentMethodInputFields ->
            onInputEvent(paymentMethodInputFields)
        },
        onDropDownClick = { paymentMethodInputField ->
            // callback to handle UI changes based on what's done by the user on the dropdown list
            with(context) {
                // The field id is passed along with the options. On return, results are routed by
                // comparing EXTRA_PARENT_DROP_DOWN_FIELD_ID with field ids.
                val intent = GenericListWithSearchViewActivity.buildIntent(
                    context = this, fieldId = paymentMethodInputField.id,
                    quickLinkLabel = paymentMethodInputField.label.orEmpty(),
                    headerLabel = paymentMethodInputField.label.orEmpty(),
                    countryItems = paymentMethodInputField.values.getDropDownItemsFromFieldTypes()
                )
                launcher.launch(intent)
            }
        },
        onCurrencyChanged = {
            onCurrencyChanged(state?.selectedPaymentMethod, it)
        }
    )
}

/**
 * Composable function for the content of the DCP payment billing form.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param context The context used for building the composable.
 * @param allowedCurrencies A map of allowed currencies.
 * @param paymentInputFields A list of payment input fields.
 * @param billingInputFields A list of billing input fields.
 * @param currencyCode The current currency code.
 * @param onInputEvent Callback function to handle input events.
 * @param onDropDownClick Callback function when a dropdown field is clicked.
 * @param onCurrencyChanged Callback function when the currency is changed.
 */
@Composable
private fun DCPBillingFormContent(
    modifier: Modifier = Modifier,
    context: Context,
    allowedCurrencies: Map<String, String> = mapOf(),
    paymentInputFields: List<PaymentMethodInputField> = emptyList(),
    billingInputFields: List<PaymentMethodInputField> = emptyList(),
    currencyCode: String?,
    onInputEvent: (DCPBillingFormInputEvent) -> Unit,
    onDropDownClick: (PaymentMethodInputField.DropDownField) -> Unit,
    onCurrencyChanged: (String) -> Unit
) {
    // Seeded with the full list size but later compared against the text-field count only.
    val currentListSize = remember {
        mutableIntStateOf(paymentInputFields.size)
    }

    val focusRequester = remember {
        FocusRequester()
    }

    // key2 is the remembered state object, which keeps the same identity, so this effect reruns
    // only when paymentInputFields changes.
    LaunchedEffect(key1 = paymentInputFields, key2 = currentListSize) {
        val textFields = paymentInputFields.filterIsInstance<PaymentMethodInputField.TextField>()

        // Focus moves only when the text-field count grew since the last run. The counter starts
        // at the size of the whole list, which the text-field subset can never exceed, so nothing
        // is focused on first display.
        if (textFields.isNotEmpty() && textFields.size > currentListSize.intValue) {
            // requestFocus throws when no node carries the requester, for example when the last
            // text field has an empty label and is therefore not drawn.
            try {
                // Attempt to request focus on the component when it's displayed on the screen
                // This is useful when we add a new input field to automatically focus on it
                focusRequester.requestFocus()
            } catch (e: Exception) {
                // Ignored: the component is not yet attached to a valid composition
            }
        }
        // Updated after every run, even without a focus request, so the next comparison is against
        // the previous text-field count.
        currentListSize.intValue = textFields.size
    }

    // Order on screen is fixed: payment fields first, then the currency selector, then billing
    // fields.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AeroSpacings.aero_space_md)
            .automationTag(DCP_PAYMENT_BILLING_FORM_AUTOMATION_TAG + "_wrapper"),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm),
        horizontalAlignment = Alignment.Start
    ) {
        // Payment fields
        paymentInputFields.forEach { paymentMethodInputField ->
            when (paymentMethodInputField) {
                is PaymentMethodInputField.ExpiryDateField -> {
                    // Expiration date field
                    DCPPaymentFormExpiryDateField(
                        context = context,
                        field = paymentMethodInputField,
                        onInputEvent = { paymentMethodInputFields ->
                            onInputEvent(paymentMethodInputFields)
                        }
                    )
                }

                is PaymentMethodInputField.TextField -> {
                    // Other payment fields
                    val textFields = paymentInputFields.filterIsInstance<PaymentMethodInputField.TextField>()
                    DCPBillingFormTextTypeField(
                        // attach the focus requester to the last field of the list
                        modifier = if (paymentMethodInputField === textFields.lastOrNull()) {
                            // Only one node may carry the requester. It goes to the entry that
                            // is the last element of the text-field subset.
                            Modifier.focusRequester(focusRequester)
                        } else {
                            Modifier
                        },
                        context = context,
                        field = paymentMethodInputField,
                        onInputEvent = { paymentMethodInputFields ->
                            onInputEvent(paymentMethodInputFields)
                        }
                    )
                }
                else -> {}
            }
        }
        // Change currency
        DCPChangeCurrencyComposable(
            allowedCurrencies = allowedCurrencies,
            currencyCode = currencyCode,
            onCurrencyChanged = onCurrencyChanged
        )
        // Billing fields
        billingInputFields.forEach { paymentMethodInputField ->
            when (paymentMethodInputField) {
                is PaymentMethodInputField.TextField -> {
                    DCPBillingFormTextTypeField(
                        context = context,
                        field = paymentMethodInputField,
                        onInputEvent = { paymentMethodInputFields ->
                            onInputEvent(paymentMethodInputFields)
                        }
                    )
                }
                is PaymentMethodInputField.DropDownField -> {
                    DCPBillingFormDropDownField(
                        field = paymentMethodInputField,
                        onDropDownClick = { field ->
                            onDropDownClick(field)
                        }
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Composable function to display a dropdown field for the DCP billing form.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param field The PaymentMethodInputField.DropDownField to be displayed.
 * @param onDropDownClick Callback function when the dropdown field is clicked.
 */
@Composable
private fun DCPBillingFormDropDownField(
    modifier: Modifier = Modifier,
    field: PaymentMethodInputField.DropDownField,
    onDropDownClick: (PaymentMethodInputField.DropDownField) -> Unit
) {
    // A field with a null or empty label is not rendered at all. The label also becomes part of
    // its automation tag.
    field.label.takeIf { it.isNotNullNorEmpty() }?.let { label ->
        AppTextField(
            modifier = modifier,
            tag = DCP_PAYMENT_BILLING_FORM_AUTOMATION_TAG + "_" + label + "_wrapper",
            value = field.values.firstOrNull {
                // Shows the display name of the option whose value matches. If no option matches,
                // the raw value is shown; a null value shows as empty text.
                it.value == field.value
            }?.name ?: field.value.orEmpty(),
            label = field.formatFieldLabel(),
            readOnly = field.readOnly,
            onIconTrailingClick = {
                if (!field.readOnly) {
                    // Read-only dropdowns ignore the trailing icon click, so the picker never
                    // opens for them.
                    onDropDownClick(field)
                }
            }
        )
    }
}

/**
 * Composable function to display a text field for the DCP billing form.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param context The context used for building the composable.
 * @param field The PaymentMethodInputField.TextField to be displayed.
 * @param onInputEvent Callback function to handle input events.
 */
@Composable
private fun DCPBillingFormTextTypeField(
    modifier: Modifier = Modifier,
    context: Context,
    field: PaymentMethodInputField.TextField,
    onInputEvent: (DCPBillingFormInputEvent) -> Unit
) {
    // Hides validation errors until the user edits this field at least once, so an empty required
    // field is not flagged on first display.
    val isPristine = remember {
        mutableStateOf(true)
    }

    field.label.takeIf { it.isNotNullNorEmpty() }?.let { label ->
        AppTextField(
            modifier = modifier,
            tag = DCP_PAYMENT_BILLING_FORM_AUTOMATION_TAG + "_" + label + "_wrapper",
            value = field.value.orEmpty(),
            label = field.formatFieldLabel(),
            errorOutput = if (!field.isValid && !isPristine.value) {
                field.getErrorMessage(context)
            } else {
                null
            },
            enabled = !field.readOnly,
            readOnly = field.readOnly,
            onValueChange = { str, _ ->
                isPristine.value = false
                onInputEvent(
                    DCPBillingFormInputEvent(
                        paymentMethodInputField = field,
                        value = str
                    )
                )
            }
        )
    }
}

/**
 * Composable function to display an expiry date field for the DCP payment form.
 *
 * @param modifier The modifier to be applied to the composable.
 * @param context The context used for building the composable.
 * @param field The PaymentMethodInputField.ExpiryDateField to be displayed.
 * @param onInputEvent Callback function to handle input events.
 */
@Composable
private fun DCPPaymentFormExpiryDateField(
    modifier: Modifier = Modifier,
    context: Context,
    field: PaymentMethodInputField.ExpiryDateField,
    onInputEvent: (DCPBillingFormInputEvent) -> Unit,
) {
    // A prefilled invalid date shows its error at once, while an initially empty one stays quiet
    // until the first edit. After any edit, errors follow field.isValid.
    val wasEmpty = remember {
        mutableStateOf(field.value.isNullOrEmpty())
    }

    field.label.takeIf { it.isNotNullNorEmpty() }?.let {
        AppTextField(
            modifier = modifier,
            tag = DCP_PAYMENT_BILLING_FORM_AUTOMATION_TAG + "_" + field.label + "_wrapper",
            value = field.value.orEmpty(),
            label = field.formatFieldLabel(),
            errorOutput = if (!field.isValid && !wasEmpty.value) {
                field.getErrorMessage(context)
            } else {
                null
            },
            enabled = !field.readOnly,
            readOnly = field.readOnly,
            visualTransformation =  remember {
                // Remembered so the same transformation instance is reused on recomposition. Only
                // the display is transformed; the stored value stays the raw digits.
                VisualTransformation { text ->
                    text.formatDateCreditCard(4)
                }
            },
            keyboardType = KeyboardType.Number,
            charLimit = 4,
            promptText = "MM/YY",
            visiblePrompt = true,
            onValueChange = { value, _ ->
                wasEmpty.value = false
                if (value.length <= 4) {
                    // Input longer than four characters is not forwarded, so the stored value
                    // never exceeds four characters. For example, "12345" is ignored and the
                    // previous value stays.
                    onInputEvent(DCPBillingFormInputEvent(paymentMethodInputField = field, value = value))
                }
            }
        )
    }
}

@AppPreview
@Composable
private fun PreviewDCPBillingFormComposable(
    @PreviewParameter(SamplePaymentMethodInputFields::class)
    paymentInputFields: List<PaymentMethodInputField>
) {
    // Declared as a TextField, so the preview renders it through the text branch, which also
    // attaches the focus requester. The regex accepts "1225" but rejects "1325".
    val inputFieldExpiryDate = PaymentMethodInputField.TextField(
        id = "expiryDate",
        label = "Expiry Date",
        value = null,
        maxLength = 12,
        minLength = 1,
        isMandatory = true,
        regex = "^(0[1-9]|1[0-2])[0-9][0-9]\$"
    )

    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The preview fields render through the content composable directly, bypassing the
            // mandatory-or-required filter.
            DCPBillingFormContent(
                context = LocalContext.current,
                allowedCurrencies = mapOf("EUR" to "Euro (EUR)"),
                paymentInputFields = listOf(inputFieldExpiryDate),
                billingInputFields = paymentInputFields,
                onInputEvent = {

                },
                onDropDownClick = {

                },
                onCurrencyChanged = {

                },
                currencyCode = "NOK"
            )
        }
    }
}

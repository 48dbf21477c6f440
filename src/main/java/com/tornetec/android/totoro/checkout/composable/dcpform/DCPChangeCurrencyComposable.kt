/*
 * Lets the user pick a currency code from a map of codes to display labels. The current code
 * appears in a clickable text field that opens a list dialog of labels. Two remembered states
 * drive the flow: the chosen code and whether the dialog is open. Clicking the field opens the
 * dialog; picking a label closes it, maps the label back to its code, stores that code and reports
 * it through the callback. A preview renders the field with sample currency maps.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.dialog.ItemListDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.composable.previewprovider.SamplePaymentMethodAllowedCurrenciesDataProvider

/**
 * Composable taking care of currency selection.
 * Shows nothing when [allowedCurrencies] is empty.
 * @param selectedCurrency currency code selected initially; the first allowed currency is used when it is not allowed
 * @param allowedCurrencies the accepted currencies, mapping each currency code to its display label
 */
@Composable
fun DCPChangeCurrencyComposable(
    modifier: Modifier = Modifier,
    allowedCurrencies: Map<String, String> = mapOf(),
    selectedCurrency: String?,
    onCurrencySelected: (String) -> Unit,
) {
    if (allowedCurrencies.isNotEmpty()) {
        // This state is remembered without keys, so the starting code is computed only once, and
        // later changes to selectedCurrency or allowedCurrencies do not reset it. The first()
        // fallback cannot throw because the map was checked non-empty above. For example,
        // selectedCurrency "USD" with keys NOK and EUR starts at "NOK".
        val currencyState =
            remember {
                mutableStateOf(
                    allowedCurrencies.keys.firstOrNull { it == selectedCurrency } ?: allowedCurrencies.keys.first(),
                )
            }
        val dialogOpenState = remember { mutableStateOf(false) }

        // The dialog is composed only while this flag is true; both picking an item and closing
        // the dialog set it back to false.
        if (dialogOpenState.value) {
            // The dialog lists labels, not codes, in the map's iteration order.
            val values = allowedCurrencies.values.toList()
            // The picked label is matched back to the first entry with that value, so picking
            // "Euro" from EUR to "Euro" stores "EUR". A label with no match keeps the current
            // code. The callback fires even when the code is unchanged. The preselected item is
            // the current code's label, or the first label if the code has none.
            ItemListDialog(
                title = stringResource(id = R.string.checkout_currency),
                items = values,
                onItemSelected = {
                    dialogOpenState.value = false
                    val currency: String = allowedCurrencies.entries.find { entry -> entry.value == it }?.key
                        ?: currencyState.value
                    currencyState.value = currency
                    onCurrencySelected(currencyState.value)
                },
                preSelectedItem = allowedCurrencies.getOrDefault(currencyState.value, allowedCurrencies.values.first()),
                onCloseListener = { dialogOpenState.value = false },
            )
        }

        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .automationTag("dcp_checkout_page_change_currency_field_wrapper"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_md))
            AppText(
                text = stringResource(id = R.string.checkout_cc_currency_change_info),
                modifier =
                    Modifier.automationTag("dcp_checkout_page_change_currency_field_text_message"),
            )
            Spacer(modifier = Modifier.height(height = AeroDimensions.aero_asset_size_xs))
            // The field shows the raw code rather than its label. Clicking it is the only way to
            // open the dialog.
            AppTextField(
                modifier = Modifier,
                testTag = "dcp_checkout_page_change_currency_field_field",
                value = currencyState.value,
                label = stringResource(id = R.string.checkout_currency),
                onClick = { dialogOpenState.value = true },
            )
        }
    }
}

@AppPreview
@Composable
private fun PreviewDCPChangeCurrencyComposable(
    @PreviewParameter(SamplePaymentMethodAllowedCurrenciesDataProvider::class)
    allowedCurrencies: Map<String, String>,
) {
    AppTheme {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // "NOK" is used only if the sample map has it as a key; otherwise the first key is
            // shown.
            DCPChangeCurrencyComposable(
                allowedCurrencies = allowedCurrencies,
                selectedCurrency = "NOK",
                onCurrencySelected = {},
            )
        }
    }
}

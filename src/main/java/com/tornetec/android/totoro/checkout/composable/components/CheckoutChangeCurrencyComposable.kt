/*
 * Renders the checkout currency selector. It shows only when both a non-empty currency map and a
 * selected currency are given. It then draws a full-width column with an optional information card
 * above a text field that shows the selected currency. Tapping the field or its chevron passes the
 * current selection to the callback, so the caller picks the new value. Each automation tag is
 * built from the shared prefix.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun CheckoutChangeCurrencyComposable(
    modifier: Modifier = Modifier,
    currencies: Map<String, String> = emptyMap(),
    selectedCurrency: String?,
    showInfo: Boolean = false,
    automationTagPrefix: String,
    onChangeCurrencyClicked: (String) -> Unit,
) {
    // If either check fails, nothing renders, not even the wrapper. Only the map's emptiness is
    // used here, never its entries.
    if (currencies.isNotEmpty() && selectedCurrency != null) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .automationTag(
                    tag = "${automationTagPrefix}_wrapper",
                ),
        ) {
            // The card's tag follows the same pattern, so a prefix of "cc" gives
            // "cc_notification_card".
            if (showInfo) {
                notificationCard(
                    severity = Severity.Information,
                    modifier = Modifier
                        .automationTag(
                            tag = "${automationTagPrefix}_notification_card",
                        )
                        .padding(vertical = AeroPaddings.instance.padding12),
                    message = stringResource(R.string.checkout_cc_currency_change_info),
                )
            }

            // Both click handlers send selectedCurrency, which is already known to be non-null
            // from the check above.
            AppTextField(
                automationTag = "${automationTagPrefix}_field",
                text = selectedCurrency,
                label = stringResource(R.string.checkout_currency),
                trailingIcon = R.drawable.icon_chevron_down,
                onTrailingIconClick = { onChangeCurrencyClicked(selectedCurrency) },
                onClick = { onChangeCurrencyClicked(selectedCurrency) },
            )
        }
    }
}

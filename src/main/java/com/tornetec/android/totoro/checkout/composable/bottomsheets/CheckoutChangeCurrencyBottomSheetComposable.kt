/*
 * Renders a list of currencies, each row showing the name (map value) and the code (map key), with
 * a check icon on the chosen one. The choice is kept in local state and first set from
 * selectedCurrency. Tapping a row updates that state at once, then passes the code to
 * onCurrencySelected. Every automation tag is built from automationTagPrefix plus the currency
 * code.
 */
package com.tornetec.android.totoro.checkout.composable.bottomsheets

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun CheckoutChangeCurrencyBottomSheetComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    currencies: Map<String, String> = mapOf(),
    selectedCurrency: String?,
    onUserLandedOnScreen: () -> Unit,
    onCurrencySelected: (String) -> Unit
) {
    // The map's entries become a list so rows can be indexed, in the map's own iteration order;
    // the list is rebuilt only when a different currencies map is passed.
    val currencyList = remember(currencies) {
        currencies.entries.toList()
    }

    // remember has no key, so a later change to selectedCurrency does not reset this state while
    // the composable stays in composition.
    var currency by remember {
        mutableStateOf(selectedCurrency)
    }
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE, landOnScreenCallback = onUserLandedOnScreen)
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16)
            .automationTag("${automationTagPrefix}_wrapper")
    ) {
        // Rows are keyed by currency code, and map keys are unique, so no two rows share a key.
        itemsIndexed(
            items = currencyList,
            key = { _, entry -> entry.key },
            contentType = { _, _ -> null }
        ) { lastIndex, entry ->
            val tagId = "${automationTagPrefix}_item_${entry.key}"
            // Because codes are unique, at most one row is marked; when currency is null, no row
            // is.
            val singleChoice = entry.key == currency
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${tagId}_wrapper")
                    .padding(
                        horizontal = AeroPaddings.padding12,
                        vertical = AeroPaddings.padding8
                    )
                    .clickableDebounce(showIndication = false) {
                        // Local state is set before the callback, so the check mark moves even if
                        // the parent never passes back a new selectedCurrency.
                        currency = entry.key
                        onCurrencySelected(entry.key)
                    },
                itemVerticalAlignment = Alignment.CenterVertically
            ) {
                AppText(
                    modifier = Modifier
                        .weight(.8f)
                        .automationTag(tag = "${tagId}_label"),
                    text = entry.value,
                    type = AeroTextType.Body.MD.Medium,
                )
                AppText(
                    modifier = Modifier
                        .automationTag(tag = "${tagId}_code")
                        .padding(horizontal = AeroPaddings.padding8),
                    text = entry.key,
                    type = AeroTextType.Headline.LG,
                )
                if (singleChoice) {
                    AppIconSquare(
                        resId = R.drawable.icon_check,
                        modifier = Modifier
                            .automationTag(tag = "${tagId}_selected_icon")
                    )
                }
            }
            // lastIndex holds this row's own index; with three currencies, rows 0 and 1 get a
            // divider and row 2 does not.
            if (lastIndex < currencyList.lastIndex) {
                AppDivider()
            }
        }
    }
}

/*
 * Shows a horizontally scrolling row of payment method logos, ordered by a DCPComparator built
 * from the state's matching methods. A logo is enabled when its code is among the matching
 * methods, or when items holds exactly one entry. It is marked selected only when it is also
 * matching and its code equals the selected method's code. Tapping a logo passes its
 * PaymentMethodData to onSelectPaymentMethodData. The row jumps back to its start whenever the
 * matching list changes.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.lazyrow.LazyRowWithScrollbar
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.helper.DCPComparator
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

@Composable
fun DCPLogoSelectionComposable(
    modifier: Modifier = Modifier,
    items: List<PaymentMethodData> = emptyList(),
    state: DCPPaymentMethodsState? = null,
    onSelectPaymentMethodData: (PaymentMethodData) -> Unit
) {
    var composableModifier = modifier
    val lazyListState = rememberLazyListState()
    // A null state gives an empty matching list and no selected code, so no logo is selected and
    // every logo is disabled unless items has a single entry.
    val matchingPaymentMethods = state?.matchingPaymentMethods ?: emptyList()
    val selectedPaymentMethod = state?.selectedPaymentMethod?.code

    // Scroll to the first item of the list when matchingPaymentMethods changes
    LaunchedEffect(matchingPaymentMethods) {
        lazyListState.scrollToItem(0)
    }

    // Add a logo item for each payment method
    fun LazyListScope.addLogoItems() {
        // This uses the same comparator and inputs as the list given to LazyRowWithScrollbar
        // below, so indexes here refer to the same order.
        val sortedItems = items.sortedWith(DCPComparator(matchingPaymentMethods))
        items(
            count = sortedItems.size,
            key = { index ->
                // Use the payment method code as item key
                sortedItems[index].code
            },
            contentType = { null }
        ) { index ->
            val paymentMethodData = sortedItems[index]
            val isMatching = matchingPaymentMethods.any { it.code == paymentMethodData.code }
            // For example, with matching codes A and B and selected code B, only B is active; a
            // selected code outside the matching list leaves no logo active.
            val isActive = isMatching && selectedPaymentMethod == paymentMethodData.code
            // A lone item stays tappable even when it matches nothing, so it can still be chosen.
            val isEnabled = isMatching || items.size == 1
            CheckoutCreditCardsLogoComposable(
                modifier = Modifier
                    .animateItem(),
                automationTagPrefix = "dcp_checkout_page_card_logo_" + paymentMethodData.vendorCode + "_" + paymentMethodData.typeCard,
                imageUrl = paymentMethodData.getImageLink()?.href,
                isAvailable = isEnabled,
                isSelected = isActive,
                onLogoSelected = {
                    onSelectPaymentMethodData(paymentMethodData)
                }
            )
        }
    }

    LazyRowWithScrollbar(
        items.sortedWith(DCPComparator(matchingPaymentMethods)),
        modifier = composableModifier
            .fillMaxWidth()
            .padding(bottom = AeroPaddings.padding16),
        state = lazyListState,
        values = PaddingValues(start = AeroPaddings.padding16, end = AeroPaddings.padding16),
        horizontal = Arrangement.spacedBy(AeroPaddings.padding4),
        content = { addLogoItems() }
    )
}

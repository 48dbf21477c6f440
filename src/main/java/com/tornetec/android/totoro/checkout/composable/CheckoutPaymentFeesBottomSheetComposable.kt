/*
 * Renders the payment-fees bottom sheet: an intro message, a separator and a scrolling list with
 * one row per payment method. The outer composable hands its screen-tracking callback to the
 * analytics helper, lays out the header, and delegates each DCPFeesItem to
 * PaymentFeesItemComposable. Each row builds its test tags from the caller's prefix plus the
 * item's vendorCode, so tags stay distinct per vendor. Each row then shows a logo, a bold label
 * and the fees text.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPFeesItem

/**
 * Display all payment fees per payment method in a LazyColumn
 * @param modifier the modifier to apply to the main wrapper
 * @param automationTagPrefix prefix to use for instrumentation tests
 * @param onUserLandedOnScreen callback to track the screen event
 * @param items list of items
 */
@Composable
fun CheckoutPaymentFeesBottomSheetComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    onUserLandedOnScreen: () -> Unit,
    items: List<DCPFeesItem>
) {

    // The screen-landing callback is handed to the shared analytics helper rather than invoked
    // directly here.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = onUserLandedOnScreen)
    // One remembered state object is shared by the separator and the list below, so both refer to
    // the same scroll position across recompositions.
    val listState = rememberLazyListState()
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(height = AeroDimensions.dimension16))
        AppText(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .automationTag(automationTagPrefix + "_text"),
            text = stringResource(R.string.checkout_cc_payment_fees_message)
        )
        Spacer(Modifier.height(height = AeroDimensions.dimension24))
        // The separator receives the list's state, which gives it access to how far the list below
        // is scrolled.
        TrinityDynamicSeparator(lazyListState = listState)
        LazyColumn(
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
            state = listState
        ) {
            // Only the list scrolls; the intro text and separator above stay fixed.
            items(items) { item ->
                PaymentFeesItemComposable(
                    automationTagPrefix = automationTagPrefix,
                    item = item
                )
            }
        }
    }
}

/**
 * Display a line with a payment method logo, a label and fees
 * @param modifier the modifier to apply to the main wrapper
 * @param automationTagPrefix prefix to use for instrumentation tests
 * @param item item to display
 */
@Composable
internal fun PaymentFeesItemComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    item: DCPFeesItem
) {
    // The other tags extend this one. For example, prefix "fees" and vendorCode "VI" give
    // "fees_item_VI_wrapper", "fees_item_VI_label" and "fees_item_VI_fees"; two items with the
    // same vendorCode would share tags.
    val itemTag = "${automationTagPrefix}_item_${item.vendorCode}"
    val wrapperTag = "${itemTag}_wrapper"
    val labelTag = "${itemTag}_label"
    val feesTag = "${itemTag}_fees"
    // The URL is null whenever the item has no image reference, and that null is passed on to the
    // logo composable unchanged.
    val logoUrl = item.imageReference?.href
    Row(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(wrapperTag),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
    ) {
        // The logo is always marked available and selected, and its selection callback is empty,
        // so selecting a logo triggers nothing in this list.
        CheckoutCreditCardsLogoComposable(
            automationTagPrefix = itemTag,
            imageUrl = logoUrl,
            isAvailable = true,
            isSelected = true,
            onLogoSelected = { }
        )
        // Weight 1 gives the text column all width left after the logo and the 16 spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier.automationTag(labelTag),
                text = item.label,
                type = AeroTextType.Body.MD.Bold
            )
            AppText(
                modifier = Modifier.automationTag(feesTag),
                text = item.fees
            )
        }
    }
    // The spacer sits outside the Row, so the gap follows every item, including the last.
    Spacer(Modifier.height(height = AeroDimensions.dimension8))
}

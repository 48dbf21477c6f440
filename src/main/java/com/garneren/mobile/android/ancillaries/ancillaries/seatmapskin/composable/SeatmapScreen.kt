/*
 * Builds the seat map screen from the view model's flows and states, and sends every user action
 * back to the view model. The seat map itself is one web view held by SeatMapSkinWebViewUtil,
 * which the screen feeds through effects rather than recomposition: new skin content, each summary
 * and each seat info update are pushed into it. The column stacks the title, tabs, legends, the
 * weighted map area with its loader overlay, and the passenger footer.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.webview.SeatMapSkinWebViewUtil
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The seat map screen: the segment tabs, the cabin legend buttons, the seat map drawn in the web
 * view (or its error), the loader, and the passengers with their seats and the total above the
 * continue button.
 */
@Composable
internal fun SeatmapScreen(viewModel: SeatMapSkinViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val content by viewModel.seatmapContent.collectAsStateWithLifecycle()
    val summary by viewModel.seatmapSummary.collectAsStateWithLifecycle()
    val loading by viewModel.requestLoadingState.collectAsStateWithLifecycle()
    // Starts as null until the flow emits, so the title stays hidden at first; only the pair's
    // first value is shown.
    val segmentTitle by viewModel.getSeatSelectionFlow().collectAsStateWithLifecycle(null)
    val tabs by viewModel.tabs
    val legends by viewModel.getCabinLegends()
    // Kept across recompositions, so one web view object receives every load and update and is the
    // one AndroidView attaches; a new util on each recomposition would leave the attached view
    // without those calls.
    val webViewUtil = remember { SeatMapSkinWebViewUtil(context, viewModel) }

    ComposeAnalytics.userLandsOnScreen { viewModel.trackSeatmapImpression() }

    // A new skin reloads the web view; a new summary places the passengers again.
    LaunchedEffect(content) {
        (content as? SeatmapContent.Skin)?.let { webViewUtil.loadSkinContent(it) }
    }
    // Also runs on first composition, so updateSummary receives the summary even while it is still
    // null.
    LaunchedEffect(summary) {
        webViewUtil.updateSummary(summary)
    }
    // Keyed on Unit, so the seat info observer is registered once while the screen stays in
    // composition, with STARTED as the given lifecycle state, and each update goes straight to the
    // web view.
    LaunchedEffect(Unit) {
        viewModel.getSeatInfoFlow().observeSeatMapSkinWebView(lifecycleOwner, Lifecycle.State.STARTED) {
            webViewUtil.updateSeatInfo(it)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.surface.base)
    ) {
        segmentTitle?.let {
            AppText(
                modifier = Modifier.padding(AeroPaddings.padding16),
                type = AeroTextType.Headline.SM,
                text = it.first
            )
        }
        // The tab bar appears only for two or more tabs. On a tap the index is first written to
        // the view model's selected index, which the bar reads for its current tab, and then
        // selectSegment is called with it.
        if (tabs.size > 1) {
            TrinityTabs(
                tabs = tabs,
                index = viewModel.getSelectedSegmentIndex().intValue
            ) { index ->
                viewModel.getSelectedSegmentIndex().intValue = index
                viewModel.selectSegment(index)
            }
        }
        // The legend row appears only when legends exist and are non-empty, and scrolls sideways
        // when its buttons are wider than the screen.
        legends?.takeIf { it.isNotEmpty() }?.let { cabinLegends ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(AeroPaddings.padding8),
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
            ) {
                cabinLegends.forEach { legend ->
                    DisplayCabinLegendButton(
                        text = legend.cabinName,
                        totalPrice = legend.lowestPrice,
                        cabinChoiceIcon = legend.cabinClassLogoRes
                    ) {
                        // The legend for the cabin code is opened before the banner click is
                        // reported with the whole legend.
                        viewModel.openLegend(legend.cabinCode)
                        viewModel.onLegendBannerClick(legend)
                    }
                }
            }
        }
        // weight(1f) gives the map area all the height the title, tabs, legends and footer leave,
        // which keeps the footer at the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // AndroidView calls its factory once, so the util's web view is attached a single time
            // and later skins reach it through loadSkinContent. For an error, an explicit title or
            // description wins over its resource id, and both missing give empty text; retry calls
            // applyOfferSelection. With no content yet, nothing but the loader can appear here.
            when (val seatmapContent = content) {
                is SeatmapContent.Skin -> AndroidView(
                    modifier = Modifier
                        .fillMaxSize()
                        .automationTag("seatmap_webview"),
                    factory = { webViewUtil.webView }
                )

                is SeatmapContent.Error -> ErrorContent(
                    title = seatmapContent.title ?: seatmapContent.titleId?.let { stringResource(it) }.orEmpty(),
                    message = seatmapContent.description ?: seatmapContent.descriptionId?.let { stringResource(it) }.orEmpty(),
                    retry = seatmapContent.enableRefresh,
                    modifier = Modifier.fillMaxSize(),
                    retryCallback = { viewModel.applyOfferSelection() }
                )

                null -> Unit
            }
            // Drawn after the content in the same Box, so the loader covers the map or the error;
            // the pair holds the flag and a loading type, and a null type falls back to
            // LoadingType.SeatMap.
            if (loading.first) {
                SeatMapLoadingScreen(loading.second ?: LoadingType.SeatMap)
            }
        }
        // The footer is left out until a summary exists; continue leaves the seat map through
        // exitTheSeatmap with false.
        summary?.let { seatmapSummary ->
            SeatmapSummaryFooter(
                summary = seatmapSummary,
                onPaxClick = viewModel::onPaxSelected,
                onContinue = { viewModel.exitTheSeatmap(context, false) }
            )
        }
    }
}

/**
 * A cabin of the legend: its logo when it has one, its name and its lowest price.
 */
@Composable
internal fun DisplayCabinLegendButton(
    text: String,
    totalPrice: Price?,
    @DrawableRes cabinChoiceIcon: Int?,
    onClick: () -> Unit
) {
    // The automation tag carries the cabin name, so a cabin named Economy gets
    // "cabin_legend_button_Economy".
    Row(
        modifier = Modifier
            .border(BorderStroke(1.dp, TrinityTheme.aeroColors.border.borderDefault), RoundedCornerShape(AeroPaddings.padding8))
            .clickable(onClick = onClick)
            .padding(AeroPaddings.padding8)
            .automationTag("cabin_legend_button_$text"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4)
    ) {
        // The logo is drawn only when a drawable id is given, and it has no content description.
        cabinChoiceIcon?.let {
            Image(painter = painterResource(it), contentDescription = null)
        }
        AppText(type = AeroTextType.Label.MD.Medium, text = text)
        // The price text is added only when a price is given and formatPrice returns text for it.
        totalPrice?.formatPrice()?.let {
            AppText(type = AeroTextType.Label.MD.Regular, text = it)
        }
    }
}

/**
 * The passengers, each with the seat held on the segment (the one being seated is marked), the
 * total of the seats in the cart and the continue button.
 */
@Composable
private fun SeatmapSummaryFooter(
    summary: SeatmapSummary,
    onPaxClick: (String) -> Unit,
    onContinue: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
    ) {
        summary.paxList.forEach { pax ->
            val selected = pax.id == summary.selectedPax?.id
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPaxClick(pax.id) }
                    .automationTag("seatmap_pax_${pax.id}"),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                AppText(
                    type = if (selected) AeroTextType.Label.MD.Bold else AeroTextType.Label.MD.Regular,
                    text = pax.name
                )
                // Seat and price joined by a space, with null parts dropped: seat "12C" with price
                // "25 EUR" gives "12C 25 EUR", and a passenger with neither shows "-".
                AppText(
                    type = AeroTextType.Label.MD.Regular,
                    text = listOfNotNull(pax.seat?.displayedSeat, pax.seat?.price).joinToString(" ").ifEmpty { "-" }
                )
            }
        }
        // The total shows only for an amount above zero, so a missing or zero total hides it;
        // amount and currency are packed into a Price so it is formatted with the same formatPrice
        // as the legend buttons.
        summary.total?.monetaryAmount?.takeIf { it > 0.0 }?.let { amount ->
            AppText(
                modifier = Modifier.automationTag("seatmap_total"),
                type = AeroTextType.Label.MD.Bold,
                text = Price(amount = amount, currencyCode = summary.total.currencyCode).formatPrice().orEmpty()
            )
        }
        // The label comes from summary.buttonTextId, or from R.string.g2 when that is null.
        AppButton(
            modifier = Modifier.automationTag("seatmap_continue_button"),
            text = stringResource(summary.buttonTextId ?: R.string.g2),
            onClick = onContinue
        )
    }
}

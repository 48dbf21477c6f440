/*
 * Renders one zone's deals as a titled, swipeable row of square cards. The pager's page count
 * follows the size of the zone's deal list, and each page draws the deal at that index. Taps
 * report the chosen deal back to the caller. Image URLs come from the caller's suspend loader,
 * which is passed through to every card unchanged. Automation tags built from zone and deal codes
 * mark the header row, the title and each card.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealsZoneProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealCard
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * Card tags join the city, trip type and cabin class codes with underscores, so a card with codes
 * PAR, null and ECO is tagged TAG_WRAPPER_CARD_PAR_null_ECO, because a missing code becomes the
 * text null when concatenated.
 */
private const val PREFIX_TAG_WRAPPER_CARD = "TAG_WRAPPER_CARD_"

private const val PREFIX_TAG_WRAPPER_ZONE = "TAG_WRAPPER_ZONE_"

private const val TAG_ZONE_NAME = "TAG_ZONE_NAME"

@Composable
fun TopDealsOtherDestination(
    modifier: Modifier = Modifier,
    topDealsZone: TopDealsZone,
    onTopDealSelected: (TopDeal) -> Unit,
    loadImageUrl: suspend (path: String?, targetImageWidth: Int, targetImageHeight: Int) -> String?,
) {
    // The count lambda reads deals.size each time the pager asks, so the pager follows list
    // changes. An empty list gives zero pages, and then only the title row shows.
    val pagerState = rememberPagerState(pageCount = { topDealsZone.deals.size })
    // Go back to the first deal whenever the zone changes
    LaunchedEffect(topDealsZone) { pagerState.scrollToPage(0) }
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = AeroSpacings.aero_space_lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md)
                .fillMaxWidth()
                .automationTag(PREFIX_TAG_WRAPPER_ZONE + topDealsZone.zone?.code),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title appears only when the zone has a name. The row and its zone tag are laid
            // out either way, even when both zone and code are null.
            topDealsZone.zone?.name?.let { zone ->
                AppText(
                    modifier = Modifier.automationTag(TAG_ZONE_NAME),
                    text = stringResource(
                        R.string.bestdeals_details_anotherdestination_title,
                        zone
                    ),
                    type = TextType.Header.Title3Bold
                )
            }

        }
        // The end padding is wider than the start padding, which shrinks each page so part of the
        // next card stays visible as a hint to swipe.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = AeroSpacings.aero_space_md)
                .fillMaxWidth(),
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_2xl
            ),
            pageSpacing = AeroSpacings.aero_space_md
        ) { page ->
            val topDeal = topDealsZone.deals[page]
            // The click lambda captures this page's deal, so the caller receives the tapped deal
            // rather than the current page.
            TopDealCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .automationTag(
                        PREFIX_TAG_WRAPPER_CARD + topDeal.city?.code + "_" + topDeal.tripType?.code + "_" + topDeal.cabinClass?.code
                    ),
                topDeal = topDeal,
                onTopDealSelected = { onTopDealSelected(topDeal) },
                loadImageUrl = loadImageUrl
            )
        }
    }
}

/**
 * The preview runs once per sample zone from the provider. Selection does nothing, and the loader
 * returns null, so no image URL is ever resolved.
 */
@AppPreview
@Composable
private fun PreviewToTopDealsOtherDestination(
    @PreviewParameter(SampleTopDealsZoneProvider::class) topDealsZone: TopDealsZone
) {
    AppTheme {
        TopDealsOtherDestination(
            topDealsZone = topDealsZone,
            onTopDealSelected = {},
            loadImageUrl = { _, _, _ -> null }
        )
    }
}

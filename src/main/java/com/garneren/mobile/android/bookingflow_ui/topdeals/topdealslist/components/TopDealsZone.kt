/*
 * Renders one zone of top deals as a header row (the zone name and a pluralised deal count) above
 * a horizontal pager of square deal cards. The pager's page count and each page's card both come
 * from the optional zone, so a null zone still yields two placeholder cards for the loading state.
 * A launched effect keyed on the zone sends the pager back to its first page whenever a different
 * zone arrives. Card clicks reach the caller only for real deals, and the image-URL loader is
 * passed through to every card unchanged.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealsZoneProvider
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.PlaceHolderWidth
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The wrapper prefixes get a zone code or deal codes appended, giving each zone and card a
 * distinct automation tag; the two other tags are fixed.
 */
private const val PREFIX_TAG_WRAPPER_ZONE = "TAG_WRAPPER_ZONE_"

private const val PREFIX_TAG_WRAPPER_CARD = "TAG_WRAPPER_CARD_"

private const val TAG_ZONE_NAME = "TAG_ZONE_NAME"

private const val TAG_DEALS_NUMBER = "TAG_DEALS_NUMBER"

/**
 * A zone of top deals
 *
 * When [isLoading] is true, the texts are shimmered, the [TopDealCard]s are shown
 * in their loading state and the pager can't be scrolled by the user.
 *
 * @param topDealsZone The data to display
 * @param isLoading Indicates if we want to show a loading state or not
 * @param onTopDealSelected A callback called each time the user selected a given [TopDeal]
 * @param loadImageUrl A callback to obtain the image url
 */
@Composable
fun TopDealsZone(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    topDealsZone: TopDealsZone?,
    onTopDealSelected: (TopDeal) -> Unit,
    loadImageUrl: suspend (countryCode: String?, tripType: Int, cabinClass: Int) -> String?
) {
    // The page count is a lambda remembered per zone instance. A null zone gives 2 pages, so two
    // loading cards show; a zone with 5 deals gives 5 pages; a zone with an empty deal list gives
    // 0 pages, since the fallback only covers null.
    val pagerState =
        rememberPagerState(
            initialPage = 0,
            pageCount = remember(topDealsZone) { { topDealsZone?.deals?.size ?: 2 } }
        )
    // The effect is keyed on the zone, so it also runs on first composition, and the pager never
    // keeps a page index left over from a larger previous zone.
    LaunchedEffect(topDealsZone) {
        // When the zone change we reset the page to the initial page
        pagerState.scrollToPage(0)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimens.spacingL, bottom = AeroSpacings.aero_space_lg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name sits at the start and the count at the end, aligned on their bottoms; with no
        // zone code, orDash supplies the tag suffix.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = AeroSpacings.aero_space_md
                )
                .fillMaxWidth()
                .automationTag(tag = PREFIX_TAG_WRAPPER_ZONE + topDealsZone?.zone?.code.orDash()),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(
                        visible = isLoading,
                        width = PlaceHolderWidth.VERY_SMALL.width
                    )
                    .automationTag(tag = TAG_ZONE_NAME),
                type = TextType.Header.Title3Bold,
                text = topDealsZone?.zone?.name.orDash()
            )

            // With a null zone the text is an empty string, and the shimmer placeholder stands in
            // for it while loading.
            AppText(
                modifier = Modifier
                    .shimmer(
                        visible = isLoading,
                        width = PlaceHolderWidth.VERY_SMALL.width
                    )
                    .automationTag(tag = TAG_DEALS_NUMBER),
                type = TextType.Body.Body2,
                text = topDealsZone?.let {
                    // The deal count is used both to pick the plural form and as the format
                    // argument, so 3 deals select the plural branch for 3 and insert 3 into it.
                    pluralStringResource(
                        id = R.plurals.bestdeals_numberofdeals_for_region,
                        count = it.deals.size,
                        it.deals.size
                    )
                }.orEmpty(),
                color = TrinityTheme.colors.secondaryText
            )
        }

        // The end padding is wider than the start padding, so part of the next page stays visible
        // on the right; user scrolling is off while loading.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(
                    top = AeroSpacings.aero_space_md
                )
                .fillMaxWidth(),
            contentPadding = PaddingValues(
                start = AeroSpacings.aero_space_md,
                end = AeroSpacings.aero_space_2xl
            ),
            pageSpacing = AeroSpacings.aero_space_md,
            userScrollEnabled = !isLoading
        ) { page ->
            val deal = topDealsZone?.deals?.getOrNull(page)
            // String concatenation turns each missing code into the text "null", so a placeholder
            // page is tagged TAG_WRAPPER_CARD_null_null_null.
            TopDealCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .automationTag(
                        tag = PREFIX_TAG_WRAPPER_CARD +
                                deal?.city?.code +
                                "_" +
                                deal?.tripType?.code +
                                "_" +
                                deal?.cabinClass?.code
                    ),
                isLoading = isLoading,
                topDeal = deal,
                onTopDealSelected = remember(deal, onTopDealSelected) {
                    {
                        // Placeholder pages have no deal, so their clicks are dropped; the lambda
                        // is remembered per deal and callback, which keeps the same instance
                        // across recompositions.
                        if (deal != null) {
                            onTopDealSelected(deal)
                        }
                    }
                },
                loadImageUrl = loadImageUrl
            )
        }
    }
}

/**
 * Renders one loaded zone for each sample the preview provider supplies, with no-op callbacks and
 * a loader that returns no image URL.
 */
@AppPreview
@Composable
private fun PreviewTopDealsZone(
    @PreviewParameter(SampleTopDealsZoneProvider::class) topDealsZone: TopDealsZone
) {
    AppTheme {
        TopDealsZone(
            topDealsZone = topDealsZone,
            onTopDealSelected = {},
            loadImageUrl = { _, _, _ -> null }
        )
    }
}

/**
 * With a null zone and loading on, this shows the shimmered header and the two placeholder cards
 * that the page-count fallback produces.
 */
@AppPreview
@Composable
private fun PreviewTopDealsZoneLoading() {
    AppTheme {
        TopDealsZone(
            isLoading = true,
            topDealsZone = null,
            onTopDealSelected = {},
            loadImageUrl = { _, _, _ -> null }
        )
    }
}

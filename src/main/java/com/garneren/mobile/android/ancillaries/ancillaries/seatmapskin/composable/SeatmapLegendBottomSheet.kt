/*
 * Renders a seat map legend as a bottom sheet, with one tab and one pager page for each cabin,
 * where each page is a scrolling list of cards, one per seat type. SeatmapLegendBottomSheet turns
 * the cabins into tab data and shows CabinTabs when there is more than one. It drives a
 * HorizontalPager with the caller's PagerState, so the tabs and pages use the same state. Each
 * page hands its cabin's seat types to SeatDescription, which can fetch richer perks through an
 * optional suspend callback, shows shimmering placeholders while the fetch runs, and otherwise
 * falls back to the seat's own perks. A single LazyListState is shared by the separator under the
 * tabs and by every page's list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.svg.SvgDecoder

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegendSeatType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SvgSeatCategoryMapper
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SvgSeatTool
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.ui.base.R as CoreUiR
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparator
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityScrollableTabs
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabs
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.pxToDp

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

import kotlin.random.Random

/**
 * Builds the image from the seat's SVG string through SvgSeatTool().toDrawable with a size of 100
 * and decodes it with Coil's SvgDecoder. The same 100 is converted with pxToDp to size the box,
 * and contentDescription is null, so accessibility services skip the icon.
 */
@Composable
private fun SeatSvgImage(
    modifier: Modifier,
    data: String
) {
    val context = LocalContext.current
    SubcomposeAsyncImage(
        modifier = modifier.size(pxToDp(100f).dp),
        model = ImageRequest.Builder(context)
            .data(SvgSeatTool().toDrawable(data, 100))
            .decoderFactory(SvgDecoder.Factory())
            .build(),
        contentDescription = null,
    )
}

/**
 * The caller owns pagerState and therefore the page count. A page index with no matching cabin
 * gets a null legend and renders an empty list. A null getInspirationalSeatContent turns off all
 * fetching, and variantKey only matters when it equals the VARIATION_B key.
 */
@Composable
fun SeatmapLegendBottomSheet(
    cabins: ImmutableList<SeatmapCabinLegend>?,
    pagerState: PagerState,
    getInspirationalSeatContent: (suspend (seatCategoryName: String, seatName: String?) -> SeatContent?)? = null,
    variantKey: String? = null,
) {
    // This one state goes to TrinityDynamicSeparator and to the LazyColumn of every page, so the
    // scroll position is not kept per cabin.
    val listState = rememberLazyListState()
    // Tabs cover every cabin, matching the pager, which indexes cabins directly, empty ones
    // included.
    val tabs by remember(cabins) { derivedStateOf { cabins.toTabData() } }

    Column(
        modifier = Modifier,
    ) {
        // The tab row only appears when there is more than one cabin.
        if (tabs.size > 1) {
            // The pager state is passed as a lambda that CabinTabs reads when it composes the tab
            // row, and it is the same state that drives the pager below.
            CabinTabs(
                tabs = tabs,
                pagerState = { pagerState },
            )
        }
        // The spacer and separator are drawn even when the tab row is hidden.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        TrinityDynamicSeparator(lazyListState = listState)

        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
        ) { page ->
            val legend by remember(cabins, page) {
                // getOrNull turns a page with no cabin into a null legend instead of an
                // out-of-range exception. The remember keys rebuild this state when the cabins
                // list or the page changes.
                derivedStateOf { cabins?.getOrNull(page) }
            }
            SeatmapLegendCabinSeatsDescription(
                cabinLegend = legend,
                getInspirationalSeatContent = getInspirationalSeatContent,
                variantKey = variantKey,
                listState = { listState }
            )
        }
    }
}

/**
 * A null cabins list gives an empty tab list, so no tab row is shown. Each tab is titled with its
 * cabinCode, so two cabins coded Y and J give tabs "Y" and "J", and duplicate codes give duplicate
 * tabs.
 */
private fun ImmutableList<SeatmapCabinLegend>?.toTabData(): ImmutableList<TrinityTabData> {
    return this
        ?.map { legend ->
            TrinityTabData(title = legend.cabinCode)
        }.orEmpty()
        .toImmutableList()
}

@Composable
private fun SeatmapLegendCabinSeatsDescription(
    cabinLegend: SeatmapCabinLegend?,
    getInspirationalSeatContent: (suspend (seatCategoryName: String, seatName: String?) -> SeatContent?)? = null,
    variantKey: String? = null,
    listState: () -> LazyListState
) {
    LazyColumn(
        state = listState(),
        contentPadding = PaddingValues(
            start = AeroPaddings.paddingAlt16,
            end = AeroPaddings.paddingAlt16,
            bottom = AeroPaddings.paddingAlt16
        ),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.paddingAlt16)
    ) {
        // A null legend or null seatTypes yields zero items. No item key is given, so items are
        // identified by position.
        items(cabinLegend?.seatTypes.orEmpty()) { seat ->
            AppCard(
                elevationDp = AeroElevations.elevation0,
                content = {
                    SeatDescription(
                        seat = seat,
                        getInspirationalSeatContent = getInspirationalSeatContent,
                        variantKey = variantKey
                    )
                }
            )
        }
    }
}

@Composable
private fun CabinTabs(
    tabs: ImmutableList<TrinityTabData>,
    pagerState: () -> PagerState,
) {
    // With up to three tabs the row uses fixed tabs with horizontal padding, and with four or more
    // it scrolls across the full width. For example, three cabins give TrinityTabs and four give
    // TrinityScrollableTabs.
    Column(
        modifier = if (tabs.size <= 3) {
            Modifier.padding(horizontal = AeroPaddings.padding16)
        } else {
            Modifier.fillMaxWidth()
        },
        verticalArrangement = Arrangement.Center,
    ) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        if (tabs.size <= 3) {
            TrinityTabs(
                tabs = tabs,
                pagerState = pagerState()
            )
        } else {
            TrinityScrollableTabs(
                tabs = tabs,
                pagerState = pagerState()
            )
        }
    }
}

@Composable
private fun SeatDescription(
    seat: SeatmapCabinLegendSeatType,
    getInspirationalSeatContent: (suspend (seatCategoryName: String, seatName: String?) -> SeatContent?)? = null,
    variantKey: String? = null,
) {
    // Keying on displayCode and productDisplay resets the content to null when the seat changes,
    // which lets the effect below fetch again. The loading flag has no keys and carries over.
    var seatContent by remember(seat.displayCode, seat.productDisplay) { mutableStateOf<SeatContent?>(null) }
    var seatContentLoading by remember { mutableStateOf<Boolean>(false) }

    // The load is skipped while seatContent is already set, so a new loader keeps the content
    // fetched earlier for the same seat and does not fetch again.
    LaunchedEffect(seat.displayCode, seat.productDisplay, getInspirationalSeatContent) {
        // A seat with no displayCode never triggers a fetch. The null check also lets displayCode
        // pass as the non-null category name.
        if (seat.displayCode != null && getInspirationalSeatContent != null && seatContent == null) {
            seatContentLoading = true
            // Any exception thrown by the loader becomes null, so the card shows the seat's own
            // perks instead of failing.
            seatContent = try {
                getInspirationalSeatContent(seat.displayCode, seat.productDisplay)
            } catch (_: Exception) {
                null
            } finally {
                // The flag is cleared in finally, so the placeholders go away after a success or a
                // failure.
                seatContentLoading = false
            }
        }
    }

    // While loading, placeholder perks of random length are shown with a shimmer
    val (perksToDisplay, isShimmer) =
        if (seatContentLoading) {
            // Three placeholder lines of 10 to 19 underscores each, since the upper bound of
            // nextInt is exclusive. They are drawn again on each recomposition during loading, so
            // their lengths can change.
            Pair(List(3) { "_".repeat(Random.nextInt(10, 20)) }, true)
        } else {
            // Fetched perks take precedence. The seat's perks are used only when nothing was
            // fetched or the fetched perks are null, so a fetched empty list shows no perks.
            Pair(seatContent?.perks ?: seat.perks, false)
        }

    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SeatSvgImage(
                modifier = Modifier
                    .padding(end = AeroPaddings.paddingAlt24)
                    .automationTag("seatmap_legend_seat_icon"),
                data = seat.icon
            )
            Column {
                AppText(
                    modifier = Modifier.automationTag("seatmap_legend_seat_name"),
                    type = AeroTextType.Body.SM.Bold,
                    text = seat.name
                )
                // A bundled seat shows a fixed string instead of a price. Otherwise the price row
                // appears only when lowestPriceStr is not null.
                if (seat.isBundledWithUpsell) {
                    AppText(
                        modifier = Modifier.automationTag("seatmap_legend_included_label"),
                        type = AeroTextType.Body.SM.Bold,
                        text = stringResource(id = CoreUiR.string.C0)
                    )
                } else {
                    seat.lowestPriceStr?.let {
                        FromPrice(it)
                    }
                }
            }
        }
        // The remaining-seats row needs all three conditions: the variant is VARIATION_B, the
        // count is known, and the display code is not the occupied or unavailable code. For
        // example, variation B with 2 seats left on an ordinary seat shows the row.
        if (variantKey == OptimizelyVariationType.VARIATION_B.key && seat.remainingSeats != null
            && seat.displayCode !in listOf(
                SvgSeatCategoryMapper.SeatMapDisplayCodes.OCCUPIED.code,
                SvgSeatCategoryMapper.SeatMapDisplayCodes.UNAVAILABLE.code
            )
        ) {
            Row(
                modifier = Modifier.padding(top = AeroPaddings.paddingAlt24, bottom = AeroPaddings.paddingAlt8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIconSquare(
                    resId = CoreUiR.drawable.A1,
                    color = TrinityTheme.aeroColors.iconColors.highlightedIcon,
                    size = AeroDimensions.dimension20,
                    contentDescription = null
                )
                // The count picks the string and is also its format argument. A count of 5 uses
                // l2, and counts of 1 or 0 use m2.
                val labelTextRemaining = stringResource(
                    id = if (seat.remainingSeats > 1) CoreUiR.string.l2 else CoreUiR.string.m2,
                    seat.remainingSeats
                )
                AppText(
                    modifier = Modifier.padding(start = AeroPaddings.paddingAlt24),
                    type = AeroTextType.Body.SM.Regular,
                    text = labelTextRemaining
                )
            }
        }
        // Each perk is prefixed with a middle dot. The shimmer is visible only on the loading
        // placeholders.
        for (perk in perksToDisplay) {
            AppText(
                modifier = Modifier
                    .shimmer(visible = isShimmer)
                    .padding(top = AeroPaddings.paddingAlt8)
                    .automationTag("seatmap_legend_seat_perk"),
                type = AeroTextType.Body.SM.Regular,
                text = "\u00b7 $perk"
            )
        }
    }
}

@Composable
private fun FromPrice(
    price: String,
) {
    // The label and the price are joined by one space, and each part gets its own text type
    // through withType inside the annotated string passed to AppAnnotatedText.
    val labelFrom = stringResource(id = CoreUiR.string.v2)
    val labelPrice = buildAnnotatedString {
        withType(AeroTextType.Label.MD.Regular) {
            append(labelFrom)
        }
        append(" ")
        withType(AeroTextType.Body.SM.Bold) {
            append(price)
        }
    }

    AppAnnotatedText(
        modifier = Modifier.automationTag("seatmap_legend_from_price"),
        type = AeroTextType.Body.MD.Bold,
        text = labelPrice,
    )
}

/*
 * Builds the homepage featured-deals section: a card showing the selected deal's image with an
 * optional promo badge and deal details, and below it a horizontal row of thumbnails for choosing
 * a deal. The public composable collects the view model's flows with lifecycle awareness and
 * passes plain values to the private composable. The private composable keeps the selected
 * position as state. Tapping a thumbnail or using the progress indicator changes it, which
 * re-derives the shown deal and scrolls the row to that thumbnail. A nested-scroll connection
 * decides whether horizontal drags left over by the row go to enclosing scrollables.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

import kotlinx.coroutines.launch

/**
 * Gives no deal while loading or when isFlagged is true, and otherwise the deal at selectedIndex.
 * The call site passes hasDeals (non-empty fallbackFeaturedDeals) as isFlagged. An index past the
 * end gives null through getOrNull, e.g. index 4 on a three-deal list.
 */
private fun findSelectedDeal(
    isLoading: Boolean,
    isFlagged: Boolean,
    dealList: List<BestDeal>,
    selectedIndex: Int
): BestDeal? = if (isLoading || isFlagged) {
    null
} else {
    dealList.getOrNull(selectedIndex)
}

/**
 * A null receiver gives an empty list.
 */
private fun HPTopDealsData?.getDealIndices(): List<Int> =
    this?.fallbackFeaturedDeals.orEmpty()

/**
 * Reports whether fallbackFeaturedDeals is non-empty, using isNotEmptyCollection on the possibly
 * null list.
 */
private fun HPTopDealsData?.hasDealIndices(): Boolean =
    this?.fallbackFeaturedDeals.isNotEmptyCollection()

/**
 * Collects the view model's state and renders the featured deals; onDefaultClick is handed through
 * as the top bar's dismiss action.
 */
@Composable
fun FeaturedDealsSmallHorizontalCardAnimationView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onDefaultClick: (() -> Unit)? = {}
) {

    val textAction by homepageViewModel.headerTitle().collectAsStateWithLifecycle()
    // The initial value false counts as not loading until sscopBannerShown emits, and the initial
    // null top deals means no data yet.
    val isLoading by
        homepageViewModel.sscopBannerShown.collectAsStateWithLifecycle(false)
    val featuredDestinations by
        homepageViewModel.topDeals
            .collectAsStateWithLifecycle(null)
    val locations by homepageViewModel.getLocationSearchItems().collectAsStateWithLifecycle(emptyList())
    val offers by homepageViewModel.holidayOffers.collectAsStateWithLifecycle()

    // Runs on first composition and again whenever isLoading changes. hideLoadingIndicator is
    // called each time the value is false, including the initial false.
    LaunchedEffect(key1 = isLoading) {
        if (!isLoading)
            homepageViewModel.hideLoadingIndicator()
    }

    DisplayFeaturedDealsHorizontalAnimationView(
        isLoading = isLoading,
        data = featuredDestinations,
        locationsList = locations,
        defaultLocation = textAction,
        holidayOffersData = offers,
        callback = callback,
        dismissAction = onDefaultClick
    )

}

/**
 * Featured deals card with a crossfading deal image and a row of selectable deal thumbnails.
 *
 * @param isLoading whether the deals are still being fetched
 * @param data top deals to display
 * @param locationsList locations handed to the top bar
 * @param defaultLocation text handed to the deal image view
 * @param holidayOffersData holiday offers handed to the top bar
 * @param callback navigating to other screens
 * @param dismissAction action handed to the top bar
 */
@Composable
private fun DisplayFeaturedDealsHorizontalAnimationView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    locationsList: List<AppLocationSearchItem> = emptyList(),
    defaultLocation: String,
    holidayOffersData: HolidayOffersData,
    callback: IMainActivityCallback? = null,
    dismissAction: (() -> Unit)? = {}
) {

    // Each derivation is keyed on data, so it is rebuilt only when a new data object arrives. A
    // null data gives an empty list or false.
    val dealsState by remember(data) { derivedStateOf { data.getTopDeals() } }
    val indexList by remember(data) { derivedStateOf { data.getDealIndices() } }
    val hasDeals by remember(data) { derivedStateOf { data.hasDealIndices() } }

    // Not keyed on data, so the selected position carries over when new data arrives.
    var selectedIndex by remember { mutableIntStateOf(0) }

    val scrollState: LazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Re-runs when loading toggles or the selection changes, keeping the thumbnail row scrolled to
    // the selected item. While loading, the selection resets to 0, which re-triggers this effect
    // and scrolls to the first item.
    LaunchedEffect(key1 = isLoading, key2 = selectedIndex) {
        if (isLoading) {
            selectedIndex = 0
        }
        scrollState.scrollToItem(selectedIndex)
    }

    // countDeals prefers the deals list, then the fallback indices, then five placeholders while
    // loading. For example, no deals, indices [3, 7] and not loading give 2.
    val indexSizeState by
        remember(isLoading, data) { derivedStateOf { countDeals(isLoading, dealsState, indexList) } }
    // The progress indicator and the thumbnail row appear only when there are at least two items.
    // During loading with no data the five placeholders count.
    val hasMultipleItems by remember(isLoading, data) { derivedStateOf { indexSizeState > 1 } }
    // selectedIndex and hasDeals are states read inside derivedStateOf, so the deal is re-derived
    // when either changes, not only when the remember keys change.
    val deal by remember(dealsState, isLoading) {
        derivedStateOf { findSelectedDeal(isLoading, hasDeals, dealsState, selectedIndex) }
    }

    // Consumes the horizontal leftover of a scroll, and nothing when every item is fully visible
    val nestedScrollConnection = object : NestedScrollConnection {
        // Runs after the row has taken its share of a drag. Returning available.x claims the
        // horizontal leftover so ancestors do not get it, while the vertical leftover stays
        // available to them.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            val layoutInfo = scrollState.layoutInfo
            val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // The row is at its very start only when item 0 is first visible and sits at offset 0.
            // With no visible items, this flag and the last-item flag are both false.
            val isFirstItemCompletelyVisible = firstVisibleItem?.let {
                it.index == 0 && it.offset == 0
            } ?: false

            val isLastItemCompletelyVisible = lastVisibleItem?.let {
                // The last item is fully visible when its end is within the viewport end. For
                // example, with a viewport end of 400 and an item size of 100, its offset must be at
                // most 300.
                it.index == layoutInfo.totalItemsCount - 1 &&
                        it.offset + it.size <= layoutInfo.viewportEndOffset
            } ?: false

            // When both ends are fully in view, the row cannot scroll, so the whole leftover is
            // left to ancestors.
            return if (isFirstItemCompletelyVisible && isLastItemCompletelyVisible) {
                Offset.Zero
            } else {
                Offset(available.x, 0f)
            }
        }

        // Takes nothing before the row scrolls, so the row always gets the first chance at a drag.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md)
    ) {
        // A null dismissAction becomes a no-op lambda here.
        DisplayFeaturedDealTitleView(
            isLoading,
            data,
            locationsList,
            holidayOffersData,
            { dismissAction?.invoke() },
            callback
        )

        AppCard {
            // Null while loading, when fallback indices exist, when the index is out of range, or
            // when the deal has no image.
            val imageURL = deal?.inspiredDestination?.imageURL
            // Animates between successive image URLs. A null URL reaches the image view as an
            // empty string.
            Crossfade(targetState = imageURL, label = "") { s ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AeroDimensions.aero_size_sm)
                ) {
                    DisplayFeaturedDealImageView(
                        isLoading,
                        data,
                        s ?: "",
                        selectedIndex,
                        callback,
                        defaultLocation
                    )

                    Box(
                        modifier = Modifier
                            .padding(
                                start = AeroSpacings.aero_space_md,
                                top = AeroSpacings.aero_space_sm
                            )
                            .align(Alignment.TopStart)
                    ) {
                        // Selecting through the indicator updates selectedIndex, which triggers
                        // the effect above to scroll the thumbnail row.
                        if (hasMultipleItems) {
                            DealLinearProgressView(
                                isLoading,
                                { scrollState },
                                indexSizeState,
                                selectedIndex,
                                false
                            ) {
                                selectedIndex = it
                            }
                        }
                    }

                    // Shown only when a deal is selected and flagged as a promo fare, so never
                    // while loading.
                    if (deal?.isPromoFare == true) {
                        InspireDealsPromoFareBadge(
                            Modifier
                                .padding(
                                    top = AeroSpacings.aero_space_md,
                                    end = AeroSpacings.aero_space_md
                                )
                                .align(Alignment.TopEnd),
                            stringResource(R.string.homepage_top_deals_card_promo)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = AeroSpacings.aero_space_md,
                                vertical = AeroSpacings.aero_space_sm
                            )
                            .align(Alignment.BottomStart),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_sm)
                    ) {
                        FeaturedDealInformationView(
                            isLoading,
                            data,
                            hasDeals,
                            selectedIndex,
                            callback
                        )
                    }
                }
            }
        }

        // Shows indexSizeState thumbnails, e.g. five placeholder cards while loading with no data.
        if (hasMultipleItems) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .nestedScroll(nestedScrollConnection),
                state = scrollState,
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_lg),
            ) {
                // Keys are built from the position alone, so an item keeps its key across data
                // changes as long as its position stays the same.
                items(
                    count = indexSizeState,
                    key = { index -> "featured_deal_image_switcher_$index" }
                ) { index ->
                    var modifier: Modifier = Modifier
                    // The selected border is suppressed while loading, so a placeholder at
                    // position 0 is not highlighted.
                    if (index == selectedIndex && !isLoading) {
                        modifier = modifier.border(
                            width = AeroBorders.borderSelected,
                            color = TrinityTheme.aeroColors.border.selected,
                            shape = RoundedCornerShape(AeroRadius.radius16)
                        )
                    }

                    AppCard(
                        modifier = modifier
                            .requiredSize(AeroDimensions.dimension80)
                            .clickableDebounce(enabled = !isLoading) {
                                selectedIndex = index
                                coroutineScope.launch {
                                    scrollState.scrollToItem(selectedIndex)
                                }
                            },
                        elevationDp = AeroElevations.elevation0
                    ) {
                        FeaturedDealBottomImageView(
                            isLoading,
                            data,
                            index,
                            selectedIndex == index && !isLoading
                        )
                    }
                }
            }
        }
    }

}

/**
 * A null receiver or a null deals list gives an empty list.
 */
private fun HPTopDealsData?.getTopDeals(): List<BestDeal> = this?.inspiredDealsList.orEmpty()

/**
 * Yields the number of cards the row and the progress indicator show. Real deals take precedence
 * over fallback indices, so a non-empty deals list wins even if indices exist. The placeholder
 * count applies only when both lists are empty and loading is true.
 */
private fun countDeals(
    isLoading: Boolean,
    dealList: List<BestDeal>,
    indexList: List<Int>
): Int =
    when {
        dealList.isNotEmptyCollection() -> dealList.size
        indexList.isNotEmptyCollection() -> indexList.size
        // placeholder cards while loading
        isLoading -> 5
        else -> 0
    }

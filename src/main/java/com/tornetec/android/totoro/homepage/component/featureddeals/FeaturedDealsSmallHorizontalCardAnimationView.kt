/*
 * Shows a featured-deals carousel on the homepage: a title, one large card for the selected deal,
 * and a horizontal row of thumbnails that picks which deal the large card shows. The public
 * composable collects loading, error, deals, locations and display-variation flows from the view
 * model and passes them as plain values to the internal view. Inside that view, one selectedIndex
 * state drives the large image, the progress badge, the info block and the thumbnail border.
 * Thumbnail clicks and the progress view's callback write the index, and a LaunchedEffect scrolls
 * the row to it. The thumbnail count comes from the real deals first, then the fallback deals,
 * then five placeholders while loading.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.launch

/**
 * Builds the carousel from plain parameters, so the previews below can call it with no view model;
 * with every default it has no deals and is not loading.
 */
@Composable
internal fun DisplayFeaturedDealsHorizontalAnimationView(
    isLoading: Boolean = false,
    hideContent: Boolean = false,
    hpFeaturedDealState: HPTopDealsData? = null,
    locations: List<AppLocationSearchItem> = emptyList(),
    callback: IMainActivityCallback? = null,
    onDealsClick: () -> Unit = {},
    dealsDisplayVariation: String? = null,
) {
    // These three values are keyed on hpFeaturedDealState, a plain parameter, so passing a new
    // deals object rebuilds them; a null state yields empty lists and no fallback.
    val deals by remember(hpFeaturedDealState) {
        derivedStateOf {
            hpFeaturedDealState?.deals ?: emptyList()
        }
    }

    val fallbackDeals by remember(hpFeaturedDealState) {
        derivedStateOf {
            hpFeaturedDealState?.fallbackFeaturedDeals ?: emptyList()
        }
    }

    // True only when the fallback list is non-empty; while true, currentSelectedDeal stays null
    // even if real deals exist.
    val isFallbackDisplayed by remember(hpFeaturedDealState) {
        derivedStateOf {
            hpFeaturedDealState?.fallbackFeaturedDeals.isNotNullOrEmpty()
        }
    }

    // Remembered with no key, so it survives new deal data and is reset only by the effect below
    // when loading starts; if it points past a shorter new list, getOrNull simply yields no
    // selected deal.
    val selectedIndex = remember { mutableIntStateOf(0) }

    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Restarts whenever loading toggles or the index changes. While loading it forces the index to
    // 0, which changes a key and relaunches the effect once more; then scrollToItem makes the
    // selected thumbnail the first visible one.
    LaunchedEffect(key1 = isLoading, key2 = selectedIndex.intValue) {
        if (isLoading) {
            selectedIndex.intValue = 0
        }
        scrollState.scrollToItem(selectedIndex.intValue)
    }

    // isLoading is captured as a plain value that derivedStateOf cannot observe, so it is a
    // remember key. For example, 3 deals give 3, no deals but 4 fallback deals give 4, both empty
    // while loading give 5 placeholders, and otherwise 0.
    val totalItems by remember(isLoading, hpFeaturedDealState) {
        derivedStateOf {
            when {
                deals.isNotNullOrEmpty() -> deals.size
                fallbackDeals.isNotNullOrEmpty() -> fallbackDeals.size
                isLoading -> 5
                else -> 0
            }
        }
    }

    // Gates both the progress badge and the thumbnail row, so a single deal or an empty result
    // shows neither.
    val verticalProgressDisplay by remember(isLoading, hpFeaturedDealState) {
        derivedStateOf {
            totalItems > 1 // displayed only when there is more than one item
        }
    }

    // selectedIndex and isFallbackDisplayed are State reads inside derivedStateOf, so changing
    // them recomputes the deal without being keys. The result is null while loading or showing
    // fallbacks, which leaves the large card with no image URL and no promo badge.
    val currentSelectedDeal by remember(deals, isLoading) {
        derivedStateOf {
            if (!isLoading && !isFallbackDisplayed) {
                deals.getOrNull(selectedIndex.intValue)
            } else {
                null
            }
        }
    }

    // Attached to the thumbnail row, where the row's own scrolling runs before onPostScroll
    // receives the leftover. Returning the leftover x keeps outer horizontal scrollers from
    // moving, unless the whole list already fits. The y component is always returned as 0, so
    // vertical scrolling passes to the parent.
    val nestedScrollConnection = object : NestedScrollConnection {
        // Consumes nothing up front, so the row always scrolls itself before this connection
        // decides anything.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            val layoutInfo = scrollState.layoutInfo
            val firstItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
            val offsetY = 0f // The vertical scroll is left to the parent

            // Whether the list is shown from its first to its last item
            val isAtStart = firstItem != null && firstItem.index == 0 && firstItem.offset == 0
            // The last item ends at or before the viewport end. For example, with viewportEndOffset
            // 300 and an item size of 80, its offset must be at most 220.
            val isAtEnd = lastItem != null && lastItem.index == layoutInfo.totalItemsCount - 1 && lastItem.offset + lastItem.size <= layoutInfo.viewportEndOffset

            // If the whole list fits, consume nothing, else consume the horizontal scroll
            return if (isAtStart && isAtEnd) Offset.Zero else Offset(available.x, offsetY)
        }
    }

    // hideContent carries the view model's error flag; when set, nothing at all is composed, not
    // even the title.
    if (!hideContent) {
        Column(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.spacedBy(space = AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            // Title view
            DisplayFeaturedDealTitleView(isLoading, hpFeaturedDealState, locations, onDealsClick, callback)

            // Large image view
            AppCard(
                content = {
                    val imageURL = currentSelectedDeal?.destination?.imageURL
                    Crossfade(
                        targetState = imageURL,
                        label = "",
                        content = { imageUrl ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(AeroDimensions.aero_size_sm)
                            ) {
                                // Receives the index and the whole deals data besides the
                                // crossfaded URL, so it can pick its own content per deal.
                                // Crossfade animates only when the selected deal's URL changes.
                                DisplayFeaturedDealImageView(isLoading, hpFeaturedDealState, imageUrl = imageUrl ?: "", index = selectedIndex.intValue, callback, dealsDisplayVariation = dealsDisplayVariation)

                                // Badge progress
                                Box(
                                    modifier = Modifier
                                        .padding(
                                            start = AeroSpacings.aero_space_md,
                                            top = AeroSpacings.aero_space_lg
                                        )
                                        .align(Alignment.TopStart)
                                ) {
                                    // The list state is passed lazily through a lambda. The index
                                    // callback only writes selectedIndex; the LaunchedEffect above
                                    // reacts to that write by scrolling the row.
                                    if (verticalProgressDisplay) {
                                        DealLinearProgressView(
                                            isLoading = isLoading,
                                            scrollState = {
                                                scrollState
                                            },
                                            totalItems,
                                            currentItemIndex = selectedIndex.intValue,
                                            false
                                        ) { index ->
                                            selectedIndex.intValue = index
                                        }
                                    }
                                }

                                // Badge promo fare
                                if (currentSelectedDeal?.fareType == FareType.PROMO_FARE) {
                                    // Shown only for a selected real deal whose fare type is
                                    // PROMO_FARE, and never during loading or fallback, because
                                    // currentSelectedDeal is null then.
                                    InspireDealsPromoFareBadge(
                                        modifier = Modifier
                                            .padding(
                                                top = AeroSpacings.aero_space_md,
                                                end = AeroSpacings.aero_space_md
                                            )
                                            .align(Alignment.TopEnd),
                                        text = stringResource(R.string.homepage_top_deals_card_promo)
                                    )
                                }

                                // Deal information view
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = AeroSpacings.aero_space_md,
                                            vertical = AeroSpacings.aero_space_lg
                                        )
                                        .align(Alignment.BottomStart),
                                    verticalArrangement = Arrangement.spacedBy(space = AeroSpacings.aero_space_md),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // Gets the fallback flag and the raw index rather than
                                    // currentSelectedDeal, so it can show fallback deal details
                                    // that the large image and badge skip.
                                    FeaturedDealInformationView(isLoading, hpFeaturedDealState, isFallbackDisplayed, selectedIndex.intValue, callback)
                                }
                            }
                        }
                    )
                }
            )

            // Bottom panel view
            if (verticalProgressDisplay) { // Display if loading or larger than 1
                // Shares scrollState with the LaunchedEffect, the progress view and the
                // nested-scroll connection. It holds one card per totalItems, so there are five
                // placeholder cards while loading with no data. Item keys depend only on the
                // index, so a card keeps its key when the deal at that position changes.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .nestedScroll(nestedScrollConnection),
                    state = scrollState,
                    horizontalArrangement = Arrangement.spacedBy(
                        space = AeroSpacings.aero_space_xs
                    ),
                    content = {
                        items(
                            count = totalItems,
                            key = { index -> "featured_deal_image_switcher_$index" }
                        ) { index ->
                            AppCard(
                                modifier = (
                                    if (index == selectedIndex.intValue && !isLoading) {
                                        // The white border marks the selected thumbnail only when
                                        // not loading, so all placeholders look the same.
                                        Modifier
                                            .border(
                                                width = Dimens.buttonStrokeWidth,
                                                color = alwaysWhite,
                                                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong)
                                            )
                                    } else {
                                        Modifier
                                    }
                                    )
                                    .size(AeroDimensions.aero_asset_size_4xl)
                                    .clickableDebounce(
                                        enabled = !isLoading,
                                        onClick = {
                                            selectedIndex.intValue = index

                                            // Launch the coroutine to scroll
                                            coroutineScope.launch {
                                                // Launched in the composition's scope, so leaving
                                                // the screen cancels it.
                                                scrollState.scrollToItem(
                                                    index = selectedIndex.intValue
                                                )
                                            }
                                        }
                                    ),
                                content = {
                                    FeaturedDealBottomImageView(
                                        isLoading = isLoading,
                                        featuredDeals = hpFeaturedDealState,
                                        index = index,
                                        selected = selectedIndex.intValue == index && !isLoading
                                    )
                                }
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * The public entry point. Flows are collected with the lifecycle, so collection pauses while the
 * screen is not started. The initial values false, false, null and an empty list render a
 * not-loading, deal-less, visible carousel until the first emissions arrive. The error flag
 * becomes hideContent.
 */
@Composable
fun FeaturedDealsSmallHorizontalCardAnimationView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onDealsClick: () -> Unit = {}
) {
    val dealsDisplayVariation by homepageViewModel.promoDealsDisplayVariation.collectAsStateWithLifecycle()
    val isLoading by homepageViewModel.dealsLoadingState.collectAsStateWithLifecycle(false)
    val hasError by homepageViewModel.dealsErrorState.collectAsStateWithLifecycle(false)
    val featuredDeals by homepageViewModel.featuredDealsState.collectAsStateWithLifecycle(null)
    val locations by homepageViewModel.originLocationsForTopDeals.collectAsStateWithLifecycle(emptyList())

    DisplayFeaturedDealsHorizontalAnimationView(
        isLoading = isLoading,
        hideContent = hasError,
        hpFeaturedDealState = featuredDeals,
        locations = locations,
        callback = callback,
        onDealsClick = onDealsClick,
        dealsDisplayVariation = dealsDisplayVariation
    )
}

@Composable
@AppPreview
private fun PreviewFeaturedDealsHorizontalLoadingView() {
    // With every default, totalItems is 0, so the progress badge and thumbnail row are not
    // composed.
    AppTheme {
        DisplayFeaturedDealsHorizontalAnimationView()
    }
}

@Composable
@AppPreview
private fun PreviewFeaturedDealsHorizontalView(@PreviewParameter(FeaturedDealsHorizontalAnimationViewParameters::class) data: HPTopDealsData) {
    // Deals come from the parameter provider with the variant A key, and isLoading stays false, so
    // the row shows one card per provided deal when there is more than one.
    AppTheme {
        DisplayFeaturedDealsHorizontalAnimationView(
            hpFeaturedDealState = data,
            dealsDisplayVariation = OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DISPLAY_VARIANT_A.key
        )
    }
}

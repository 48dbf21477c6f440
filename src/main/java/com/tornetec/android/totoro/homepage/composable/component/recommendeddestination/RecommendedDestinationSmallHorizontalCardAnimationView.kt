/*
 * Renders a home page card of recommended destinations: a large crossfading image of the selected
 * destination, with progress and information overlays, above a horizontal row of thumbnails that
 * chooses which destination is shown. The public composable collects the message, loading flag,
 * inspiration data and location search items from HomepageViewModel, derives an error flag and
 * hands everything to the private view. A selection reported by the image view is turned into a
 * recommended destination and passed to the main activity callback with its position. The private
 * view owns the selected index and the row's scroll state, which the progress view and thumbnails
 * share, and resets both to the first item whenever loading starts.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.launch

/**
 * Entry point that wires view model state into the display. When the view model reports no
 * destinations and no loading, nothing is drawn.
 */
@Composable
fun RecommendedDestinationSmallHorizontalCardAnimationView(
    homepageViewModel: HomepageViewModel,
    mainActivityCallback: IMainActivityCallback? = null,
    onClick: () -> Unit = {},
) {
    val message by homepageViewModel.currentMessage.collectAsStateWithLifecycle()
    val isLoading by homepageViewModel.inspirationVisible.collectAsStateWithLifecycle(initialValue = false)
    val data by homepageViewModel.inspirationData.collectAsStateWithLifecycle(initialValue = null)
    // isError is true only when the list is null or empty and loading is off. For example, null
    // data with isLoading false gives true, which hides the whole card. It is rebuilt when the
    // data instance changes and also tracks isLoading.
    val isError by remember(data) { derivedStateOf { (data?.recommendedDestinationList ?: emptyList()).isEmpty() && !isLoading } }
    val launchers by homepageViewModel.getLocationSearchItems().collectAsStateWithLifecycle(initialValue = emptyList())

    // Because the initial loading value is false, this calls hideErrorState on first composition
    // as well as each time loading ends.
    LaunchedEffect(key1 = isLoading) {
        if (!isLoading) {
            homepageViewModel.hideErrorState()
        }
    }

    DisplayRecommendedDestinationHorizontalAnimationView(
        isLoading,
        isError,
        data,
        launchers,
        mainActivityCallback = mainActivityCallback,
        onClick = onClick,
        message = message,
    ) { selectedDestination, position ->
        if (selectedDestination.inspiredDestinationLocation.cityCode.isNotNullOrEmpty() && data?.selectedOrigin?.code.isNotNullOrEmpty()) {
            // Only reached when both the destination city code and the selected origin code are
            // non-empty; otherwise the selection is silently dropped.
            val recommendedDestination = homepageViewModel.createRecommendedDestination(
                data?.selectedOrigin?.code,
                selectedDestination,
            )
            // With a null callback the destination is still created but goes nowhere.
            mainActivityCallback?.onRecommendedDestinationClicked(
                recommendedDestination,
                position,
            )
        }
    }
}

@Suppress("CyclomaticComplexMethod", "LongMethod", "LongParameterList")
@Composable
private fun DisplayRecommendedDestinationHorizontalAnimationView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    launchers: List<AppLocationSearchItem> = emptyList(),
    mainActivityCallback: IMainActivityCallback? = null,
    onClick: () -> Unit = {},
    message: String,
    onSelectItemClick: (InspireDestination, Int) -> Unit = { _, _ -> },
) {
    // Index into destinations, shared by the image, progress, information and thumbnail views. It
    // is only reset when loading starts, so readers use getOrNull or their own bounds handling.
    var selectedIndex by remember { mutableIntStateOf(0) }
    val destinations by remember(data) {
        derivedStateOf { data?.recommendedDestinationList ?: emptyList() }
    }
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Looks only at the first visible index, so a partly scrolled first item still counts as at
    // start.
    val isScrollAtStart by remember { derivedStateOf { scrollState.firstVisibleItemIndex == 0 } }
    // Compares against the last index of the real list, not itemCount. With an empty list,
    // lastIndex is -1 and this stays false, including during loading.
    val isLastItemIsVisible by remember(data) {
        derivedStateOf {
            val lastItemIndex = destinations.lastIndex
            val visibleItems = scrollState.layoutInfo.visibleItemsInfo
            if (visibleItems.isEmpty()) {
                false
            } else {
                visibleItems.any { it.index == lastItemIndex }
            }
        }
    }

    // While loading, reset the selection to the first item and scroll back to it
    LaunchedEffect(isLoading) {
        if (isLoading) {
            selectedIndex = 0
            scrollState.scrollToItem(selectedIndex)
        }
    }

    // While loading, five placeholder slots are shown; otherwise one slot per destination, e.g.
    // three destinations give 3.
    val itemCount by remember(isLoading, data) { derivedStateOf { if (isLoading) 5 else destinations.size } }
    // With a single destination this is false, so neither the progress view nor the thumbnail row
    // is shown.
    val isReduceItem by remember(isLoading, data) { derivedStateOf { itemCount > 1 } }
    // True whenever loading is off and at least one destination exists.
    val hasOneOrNoneRecommendedDestinationAndSelected by remember(isLoading, data) {
        derivedStateOf { itemCount > 0 && !isLoading }
    }
    // This is null while loading, for an empty list, or when selectedIndex is past the list end,
    // which leaves the Crossfade target null.
    val selectedItem by remember(isLoading, data) {
        derivedStateOf {
            if (hasOneOrNoneRecommendedDestinationAndSelected) {
                destinations.getOrNull(selectedIndex)
            } else {
                null
            }
        }
    }

    // Built on each composition; its callbacks read the scroll state's layout at the moment a
    // scroll happens.
    val nestedScrollConnection = object : NestedScrollConnection {
        // Defers to the interface default, which consumes no fling velocity.
        override suspend fun onPreFling(available: Velocity): Velocity {
            return super.onPreFling(available)
        }

        // Keeps only the horizontal part of the remaining scroll, unless every item already fits
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            val layoutInfo = scrollState.layoutInfo
            val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // isAtEnd holds when the last item's end edge sits at or before the viewport end, e.g.
            // viewportEndOffset 1000 and item size 160 give an offset of at most 840.
            val isAtStart = firstVisibleItem?.index == 0 && firstVisibleItem.offset == 0
            val isAtEnd = lastVisibleItem?.index == layoutInfo.totalItemsCount - 1 &&
                lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset

            // If every thumbnail fits, e.g. two 160-wide items in a 1000-wide viewport, the row is
            // at both start and end and nothing is consumed.
            return if (isAtStart && isAtEnd) {
                Offset.Zero
            } else {
                // Claiming the leftover horizontal delta keeps ancestors from receiving it, while
                // the vertical delta is left for them.
                Offset(available.x, 0f)
            }
        }

        // Consumes nothing before the row scrolls, so the LazyRow always gets the first chance at
        // the delta.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero
    }

    // In the error state this composable emits nothing at all.
    if (!isError) {
        Column(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.paddingAlt16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        ) {
            DisplayRecommendedDestinationTitleView(
                isLoading,
                data,
                launchers,
                onClick,
                mainActivityCallback,
            )

            AppCard {
                // The animation is keyed on the image URL, so switching between two destinations
                // that share a URL does not crossfade.
                Crossfade(
                    targetState = selectedItem?.inspiredDestinationLocation?.imageURL,
                    label = "",
                ) { imageUrl ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.dimension320),
                    ) {
                        // A missing URL is passed as an empty string.
                        DisplayRecommendedDestinationImageView(
                            isLoading,
                            data,
                            imageUrl ?: "",
                            selectedIndex,
                            message,
                            onSelectItemClick,
                        )

                        Box(
                            modifier = Modifier
                                .padding(start = AeroPaddings.paddingAlt16, top = AeroPaddings.paddingAlt8)
                                .align(Alignment.TopStart),
                        ) {
                            if (isReduceItem) {
                                // The progress view gets the scroll state lazily and a setter, so
                                // it can move the selection itself.
                                DestinationLinearProgressView(
                                    isLoading,
                                    { scrollState },
                                    itemCount,
                                    selectedIndex,
                                    { selectedIndex = it },
                                )
                            }
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroPaddings.paddingAlt16, vertical = AeroPaddings.paddingAlt8)
                                .align(Alignment.BottomStart),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                        ) {
                            // The information view picks its destination from data using
                            // selectedIndex.
                            RecommendedDestinationInformationView(isLoading, data, selectedIndex)
                        }
                    }
                }
            }
        }

        // Thumbnails are shown only when there is more than one slot, including the five
        // placeholders while loading.
        if (isReduceItem) {
            Column(
                modifier = Modifier
                    .padding(top = AeroPaddings.paddingAlt16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            ) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .nestedScroll(nestedScrollConnection),
                    state = scrollState,
                    // The side paddings depend on whether the row is scrolled to its start or shows the last item
                    contentPadding = PaddingValues(
                        start = if (isScrollAtStart) AeroPaddings.paddingAlt16 else AeroPaddings.paddingAlt4,
                        end = if (isLastItemIsVisible) AeroPaddings.paddingAlt4 else AeroPaddings.paddingAlt16,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
                ) {
                    // Keys depend only on the index, so placeholder slots and real destinations at
                    // the same position share a key.
                    items(
                        count = itemCount,
                        key = { index -> "recommended_destination_image_switcher_$index" },
                    ) { index ->
                        val imageModifier = (
                            if (index == selectedIndex && !isLoading) {
                                Modifier.border(
                                    width = AeroBorders.borderThin,
                                    color = TrinityTheme.aeroColors.border.primary,
                                    shape = RoundedCornerShape(AeroRadius.radius8),
                                )
                            } else {
                                Modifier
                            }
                            ).size(AeroDimensions.dimension160)

                        AppCard(
                            modifier = imageModifier
                                .clickableDebounce(
                                    enabled = !isLoading,
                                    onClick = {
                                        selectedIndex = index
                                        coroutineScope.launch {
                                            scrollState.scrollToItem(selectedIndex)
                                        }
                                    },
                                ),
                        ) {
                            // The final flag tells the thumbnail whether it is the selected one;
                            // it is always false during loading.
                            RecommendedDestinationBottomImageView(
                                isLoading,
                                data,
                                index,
                                selectedIndex == index && !isLoading,
                            )
                        }
                    }
                }
            }
        }
    }
}

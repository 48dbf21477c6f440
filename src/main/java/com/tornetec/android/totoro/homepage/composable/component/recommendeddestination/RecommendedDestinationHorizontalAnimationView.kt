/*
 * Shows recommended destinations as a timed, story-like carousel: a large crossfading image with
 * the city name and intro, a progress driver that moves to the next destination, and a horizontal
 * strip of thumbnails. One selectedIndex state, held in
 * DisplayRecommendedDestinationHorizontalAnimationView, links all parts. The progress effect
 * writes the next index when its ticks run out, a thumbnail click writes it directly, and the
 * large image, the text and the thumbnail highlight all read it. Each change of index restarts the
 * progress cycle, because its effect is keyed on the index, and scrolls the strip to the chosen
 * item. While loading, five shimmering placeholder slots replace the list and the index is held at
 * zero.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.common.HomePageAnimatedImageView
import com.tornetec.android.totoro.homepage.composable.component.common.InspirationLocationSelectionView
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Progress ceiling. Once the accumulated progress reaches it, the remaining ticks of the cycle do
 * nothing.
 */
private const val MAX_PROGRESS = 1.0f

/**
 * Added on each tick, so MAX_PROGRESS / UPDATE_LENGTH = 1.0 / 0.01 gives about 100 ticks per
 * destination.
 */
private const val UPDATE_LENGTH = 0.01f

/**
 * Wait before each increment. 100 ticks × 50 ms keep each destination on screen for about five
 * seconds.
 */
private const val PROGRESS_TICK_MS = 50L

/**
 * Number of loop iterations per cycle, which matches the 100 increments needed to reach
 * MAX_PROGRESS.
 */
private const val PROGRESS_MAX_TICK_COUNT = 100

/**
 * Temporization to display the recommended destination in a row like story.
 * After each destination presented, we emit a event to display the next one.
 */
@Composable
internal fun DestinationLinearProgressView(
    isLoading: Boolean = false,
    scrollState: () -> LazyListState,
    totalItems: Int,
    selectedIndex: Int,
    returnedSelectedIndex: (Int) -> Unit
) {
    // Kept across recompositions; it is reset to zero when a cycle starts and when it runs to its end.
    val progressState = remember { mutableFloatStateOf(0f) }
    // True while progress is below the ceiling. The loop reads it on each iteration, so increments
    // stop once progress reaches MAX_PROGRESS.
    val showProgressState by remember {
        derivedStateOf {
            progressState.floatValue < MAX_PROGRESS
        }
    }

    // While loading, no effect is launched, so the selection never advances by itself.
    if (!isLoading) {
        // Progress animation
        LaunchedEffect(selectedIndex) {
            // A new selectedIndex cancels the running effect and starts a fresh cycle from zero,
            // so a thumbnail click also restarts the timer for the clicked item.
            progressState.floatValue = 0f
            // Each iteration that passes the guard suspends for PROGRESS_TICK_MS and then adds
            // UPDATE_LENGTH. Cancelling the effect during the delay ends the cycle without
            // advancing.
            repeat(PROGRESS_MAX_TICK_COUNT) {
                if (showProgressState) {
                    delay(PROGRESS_TICK_MS)
                    progressState.floatValue += UPDATE_LENGTH
                }
            }
            // reset progressState after repeat
            progressState.floatValue = 0f
            // Wraps to the start. With totalItems 3 and selectedIndex 2, (2 + 1) % 3 = 0 goes back
            // to the first destination. The caller composes this view only when there are more
            // than one slot, so totalItems is at least 2 here.
            val nextIndex = (selectedIndex + 1) % totalItems
            // The parent stores the index. The recomposition that follows changes this effect's
            // key, which starts the next cycle.
            returnedSelectedIndex(
                nextIndex
            )
            // The list state is passed as a lambda and read only here, when the strip is scrolled
            // to the next thumbnail.
            scrollState().animateScrollToItem(index = nextIndex)
        }
    }
}

/**
 * Display the recommended destinations.
 *
 * @param isLoading loading state (with placeholder).
 * @param isEnabled When true, nothing is displayed.
 * @param data Recommended destination data.
 * @param list List of origin destinations.
 * @param callback Main activity callback.
 * @param onViewAll Callback to view all.
 */
@Composable
private fun DisplayRecommendedDestinationHorizontalAnimationView(isLoading: Boolean = false,
                                isEnabled: Boolean = false,
                                data: HomePageInspirationRecommendedDestinationData? = null,
                                list: List<AppLocationSearchItem> = emptyList(),
                                callback: IMainActivityCallback? = null,
                                onViewAll: () -> Unit = {},
                                imageContentDescription: String?,
                                onImageOriginSelected: (InspireDestination, Int) -> Unit = { _, _ -> }) {

    // Recomputed when data changes. A null data or a null list gives an empty list, so lookups
    // below can use getOrNull safely.
    val destinationList by remember(data) {
        derivedStateOf {
            (data?.recommendedDestinationList ?: emptyList<InspireDestination>())
        }
    }
    // The single selection shared by the progress driver, the thumbnail clicks, the large image
    // and the information text.
    val selectedIndex = remember { mutableIntStateOf(0) }

    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Runs whenever loading or the selection changes. While loading it forces index 0, so the real
    // list also starts at its first item, and then it scrolls the strip so the selected thumbnail
    // is in view.
    LaunchedEffect(isLoading, selectedIndex.intValue) {
        if (isLoading) {
            selectedIndex.intValue = 0
        }
        scrollState.animateScrollToItem(index = selectedIndex.intValue)
    }

    // Slot count: five placeholder slots while loading, otherwise the list size. For example,
    // three destinations give 3, and null data gives 0.
    val emptyItems by remember(isLoading, data) {
        derivedStateOf {
            if (isLoading) {
                5
            } else {
                destinationList.size
            }
        }
    }

    // The progress driver and the thumbnail strip appear only with two or more slots. A single
    // destination shows just the large card, while loading shows five placeholders.
    val showLinearProgress by remember(isLoading, data) {
        derivedStateOf {
            emptyItems > 1
        }
    }

    // True only when real destinations exist and loading has finished.
    val showAnimation by remember(isLoading, data) {
        derivedStateOf {
            emptyItems > 0 && isLoading.not()
        }
    }

    // The destination shown in the large card. It is null while loading, with an empty list, or
    // when the index lies past the end. Because selectedIndex is read inside derivedStateOf, it
    // also updates when the selection changes.
    val selectedDestination by remember(isLoading, data) {
        derivedStateOf {
            when {
                showAnimation -> destinationList.getOrNull(selectedIndex.intValue)
                else -> null
            }
        }
    }

    // Lets the row consume only horizontal scroll, unless all its items are already visible
    val nestedScrollConnection = object : NestedScrollConnection {
        // Consumes nothing before the row scrolls, so the row always gets the first chance at the
        // gesture.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }

        // After the row scrolls, this claims any leftover horizontal delta and leaves the vertical
        // part for parents. When both ends of the row are fully visible, it returns zero and
        // passes everything through.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return scrollState.layoutInfo.let { layoutInfo ->
                val startIsVisible = layoutInfo.visibleItemsInfo.firstOrNull()?.let {
                    it.index == 0 && it.offset == 0
                } == true
                // The end counts as visible only when the last item's trailing edge sits at or
                // before the viewport end, that is, its offset plus its size is at most
                // viewportEndOffset.
                val endIsVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                    it.index == layoutInfo.totalItemsCount - 1 &&
                            (it.offset + it.size <= layoutInfo.viewportEndOffset)
                } == true

                when {
                    startIsVisible && endIsVisible -> Offset.Zero
                    else -> Offset(available.x, 0f)
                }
            }
        }
    }

    if (!isEnabled) {
        Column(
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
        ) {
            // Title, origin selector and view-all action above the card.
            DisplayRecommendedDestinationTitleView(
                isLoading,
                data,
                list,
                onViewAll,
                callback
            )
            // ----------------------------------
            // Content
            // ----------------------------------
            AppCard {
                // Keyed on the image URL, so the fade runs only when the URL changes. Two
                // destinations with the same URL switch without a fade, and a null URL becomes an
                // empty string below.
                Crossfade(targetState = selectedDestination?.inspiredDestinationLocation?.imageURL, label = "") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.dimension320)
                    ) {
                        // Tapping the image reports the destination at the current selection
                        // together with its index.
                        DisplayRecommendedDestinationImageView(
                            isLoading = isLoading,
                            data = data,
                            targetImage = it.orEmpty(),
                            index = selectedIndex.intValue,
                            altText = imageContentDescription,
                            onImageClick = onImageOriginSelected
                        )
                        // Overlay in the top-start corner of the image. Only the progress driver
                        // lives here, and it draws nothing itself.
                        Box(
                            modifier = Modifier
                                .padding(start = AeroPaddings.padding16, top = AeroPaddings.padding12)
                                .align(Alignment.TopStart)
                        ) {
                            when {
                                // With fewer than two slots, no timer runs and the selection stays
                                // where it is.
                                showLinearProgress -> DestinationLinearProgressView(
                                    isLoading = isLoading,
                                    scrollState = { scrollState },
                                    totalItems = emptyItems,
                                    selectedIndex = selectedIndex.intValue,
                                    returnedSelectedIndex = {
                                        selectedIndex.intValue = it
                                    }
                                )
                            }
                        }
                        // Pinned to the bottom of the image: the destination text, then the
                        // thumbnail strip.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding12)
                                .align(Alignment.BottomStart),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
                        ) {
                            // Reads the same index as the large image, so the text and the image
                            // always describe the same destination.
                            RecommendedDestinationInformationView(
                                isLoading = isLoading,
                                data = data,
                                index = selectedIndex.intValue
                            )

                            when {
                                // Uses the same scrollState that the effects scroll, so automatic
                                // and manual selection move the same strip.
                                showLinearProgress -> LazyRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .nestedScroll(nestedScrollConnection),
                                    state = scrollState,
                                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                                ) {
                                    // Keys follow the slot position and not the destination, so a
                                    // slot keeps its identity when data changes.
                                    items(
                                        count = emptyItems,
                                        key = { index ->
                                            "featured_deal_image_switcher_$index"
                                        },
                                        itemContent = {
                                            val itemModifier = when {
                                                // The border marks the selected thumbnail and never
                                                // appears while loading.
                                                it == selectedIndex.intValue && isLoading.not() -> Modifier
                                                    .border(
                                                        width = AeroBorders.borderMedium,
                                                        color = TrinityTheme.aeroColors.border.selected,
                                                        shape = RoundedCornerShape(
                                                            AeroRadius.radius8
                                                        )
                                                    )

                                                else -> Modifier
                                            }
                                            AppCard(
                                                modifier = itemModifier
                                                    .size(AeroDimensions.dimension160)
                                                    .clickableDebounce(
                                                        enabled = isLoading.not(),
                                                        onClick = {
                                                            selectedIndex.intValue = it
                                                            coroutineScope.launch {
                                                                // Setting the index also restarts the progress cycle
                                                                // through its key. The effect keyed on selectedIndex
                                                                // scrolls to the same item as well.
                                                                scrollState.animateScrollToItem(index = selectedIndex.intValue)
                                                            }
                                                        }
                                                    )
                                            ) {
                                                // Every thumbnail except the selected one is dimmed
                                                // by isTargetVisible.
                                                RecommendedDestinationBottomImageView(
                                                    isLoading = isLoading,
                                                    data = data,
                                                    index = it,
                                                    isTargetVisible = selectedIndex.intValue == it && isLoading.not()
                                                )
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun DisplayRecommendedDestinationTitleView(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    list: List<AppLocationSearchItem> = emptyList(),
    onViewAll: () -> Unit = {},
    callback: IMainActivityCallback? = null
) {
    // Recomputed when the origin's secondary label changes. If there is no origin or label, an
    // empty string is shown.
    val secondaryLabelState: State<String> = remember(data?.selectedOrigin?.secondaryLabel) {
        derivedStateOf { data?.selectedOrigin?.secondaryLabel ?: "" }
    }

    // ----------------------------------
    // Title view
    // ----------------------------------
    InspirationLocationSelectionView(
        isLoading = isLoading,
        automationTagPrefix = "featured_deals_",
        titleRes = R.string.homepage_destinations_lead,
        subTitleRes = R.string.homepage_destinations_specific_origin,
        viewAllRes = R.string.homepage_destination_view_all,
        originLocationName = secondaryLabelState.value,
        isOriginClickable = true,
        onViewAllClick = {
            onViewAll()
        },
        onOriginClick = {
            callback?.onDestinationLocationSelected(data?.selectedOrigin)
        }
    )
}

@Composable
fun DisplayRecommendedDestinationImageView(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData?,
    targetImage: String,
    index: Int,
    altText: String?,
    onImageClick: (InspireDestination, Int) -> Unit = { _, _ -> }
) {
    // Looks up the destination at the given index, giving null when data, its list or that
    // position is missing.
    val destinationViewType = remember(data, index) {
        derivedStateOf { data?.recommendedDestinationList?.getOrNull(index) }
    }

    // The click callback fires only when a destination exists at this index. Otherwise tapping
    // does nothing.
    HomePageAnimatedImageView(
        isLoading = isLoading,
        targetImage = targetImage,
        fallbackImageRes = null,
        label = altText.orEmpty(),
        automationTag = "featured_deals_"
    ) {
        destinationViewType.value?.let {
            onImageClick(it, index)
        }
    }
}

@Composable
fun RecommendedDestinationInformationView(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    index: Int = 0
) {
    // Same index lookup as the image view, so the text matches the selected destination or stays
    // empty.
    val viewType = remember(data, index) {
        derivedStateOf { data?.recommendedDestinationList?.getOrNull(index) }
    }

    // The city headline appears only when a city name exists. During loading with no data it is
    // omitted, and only the intro row shimmers.
    viewType.value?.inspiredDestinationLocation?.cityName?.let {
        AppText(
            modifier = Modifier
                .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                .automationTag(
                    "featured_deals_city_name"
                ),
            text = it,
            type = AeroTextType.Headline.LG,
            color = TrinityTheme.aeroColors.textColors.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
    // Always composed, even without a destination. A missing intro shows as an empty string, which
    // keeps the layout height stable under the shimmer.
    Row(
        modifier = Modifier
            .shimmer(visible = isLoading, color = ShimmerColor.DARK),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        AppText(
            modifier = Modifier
                .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                .fillMaxWidth()
                .automationTag(
                    "recommended_destination_intro"
                ),
            text = viewType.value?.intro.orEmpty(),
            type = AeroTextType.Body.MD.Medium,
            color = TrinityTheme.aeroColors.textColors.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun RecommendedDestinationBottomImageView(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    index: Int = 0,
    isTargetVisible: Boolean = false
) {
    // Recomputed when the list changes. A null list gives an empty list.
    val destinationList by remember(data?.recommendedDestinationList) {
        derivedStateOf {
            (data?.recommendedDestinationList ?: emptyList<InspireDestination>())
        }
    }
    // ----------------------------------
    // Card view
    // ----------------------------------
    Box(
        modifier = Modifier
            .shimmer(visible = isLoading, color = ShimmerColor.DARK)
    ) {
        // The image is drawn only when the index falls inside the list. During loading, extra
        // placeholder slots beyond the list show only the shimmer box.
        destinationList.getOrNull(index)?.let { destination ->
            ImgStaticUrlImage(
                url = destination.inspiredDestinationLocation?.imageURL
                    .orEmpty(),
                placeholderRes = R.drawable.img_loading_card,
                modifier = Modifier
                    .fillMaxSize()
                    .automationTag(
                        "featured_deals_${index}_vertical_image"
                    )
            )
        }

        when {
            // A translucent surface layer dims thumbnails that are not the current target.
            isTargetVisible.not() -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = TrinityTheme.aeroColors.surface.base.copy(alpha = AeroOpacities.opacity72Pct)
                    )
            )
        }
    }

}

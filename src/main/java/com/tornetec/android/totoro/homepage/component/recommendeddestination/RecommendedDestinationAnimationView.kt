/*
 * Renders the homepage's recommended-destination carousel. An origin selector header sits above a
 * card that crossfades a large destination image and shows the current city name rotated
 * vertically, a scrollable column of thumbnails, theme icons, an intro and a call-to-action
 * button. RecommendedDestinationAnimationView collects loading, error, destination and origin
 * flows from HomepageViewModel and passes them to DisplayRecommendedDestinationAnimationView,
 * which owns the shared selected index and the thumbnail LazyListState. Child composables read
 * that index and change it on taps, and a timed effect advances it every five seconds and scrolls
 * the thumbnail list to match. Clicks on the image or button go through
 * onClickRecommendedDestination, which forwards a destination only when it has a city code; when
 * nothing is available they open the view-all flow instead.
 */
package com.tornetec.android.totoro.homepage.component.recommendeddestination

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationRecommendedDestination
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.text.VerticallyRotatedAppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.common.HomePageAnimatedImageView
import com.tornetec.android.totoro.homepage.component.common.InspirationLocationSelectionView
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.util.image.getDestinationThemeIcons
import kotlinx.coroutines.delay

/**
 * Time in milliseconds each destination stays selected before the auto-advance effect moves to the
 * next one.
 */
private const val ANIMATION_PROGRESS_DURATION_DELAY = 5000
/**
 * Item count used while loading, so the thumbnail column draws this many shimmering rows before
 * data arrives.
 */
private const val DEFAULT_MAX_IMAGE_SHIMMER_COUNT = 5
/**
 * Upper bound on theme icons drawn beside the intro; any further themes are dropped by take.
 */
private const val MAX_THEMES_DISPLAYED = 2

// //////////////////////////////////////
//// Composable views
// //////////////////////////////////////

@Composable
internal fun DisplayRecommendedDestinationAnimationView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    list: List<AppLocationSearchItem> = emptyList(),
    callback: IMainActivityCallback? = null,
    onSelectionClick: () -> Unit = {},
    onDestinationSelected: (HomePageInspirationRecommendedDestination, Int) -> Unit = {_, _ -> }
) {
    // States/Variables
    val selectedIndex = remember { mutableIntStateOf(0) }
    // The index and list state are owned here and passed down, so the auto-advance effect,
    // thumbnail taps and both click handlers all work on the same selection.
    val scrollState = rememberLazyListState()

    // Derived states
    val recommendedDestinations by remember(data) {
        // Falls back to an empty list when data is null, so the size and lookups below never deal
        // with null.
        derivedStateOf {
            data?.recommendedDestinationList ?: emptyList()
        }
    }
    val totalRecommendedDestinationItem by remember(isLoading, data) {
        derivedStateOf {
            // While loading, the count is fixed at five so shimmer thumbnails show. Otherwise it
            // is the real list size: three loaded destinations give 3, and null data gives 0.
            if (isLoading) DEFAULT_MAX_IMAGE_SHIMMER_COUNT else recommendedDestinations.size
        }
    }
    val isRecommendedDestinationAvailable by remember(isLoading, data) {
        derivedStateOf {
            // False during loading and for an empty result. When false, the large image is
            // blurred, clicks open the view-all flow and the auto-advance effect does nothing.
            totalRecommendedDestinationItem > 0 && isLoading.not()
        }
    }
    val currentSelectedRecommendedDestination by remember(isLoading, data) {
        derivedStateOf {
            if (isRecommendedDestinationAvailable) {
                // derivedStateOf records the read of selectedIndex, so this updates on every index
                // change even though the remember keys are only isLoading and data. getOrNull
                // turns an index past the end into null rather than throwing.
                recommendedDestinations.getOrNull(selectedIndex.intValue)
            } else {
                null
            }
        }
    }

    // Effects
    LaunchedEffect(isLoading) {
        // Each time loading starts, the selection returns to the first item and the thumbnail list
        // scrolls to its top, so refreshed data begins at index 0. The end of loading changes
        // nothing here.
        if (isLoading) {
            selectedIndex.intValue = 0
            scrollState.scrollToItem(selectedIndex.intValue)
        }
    }

    // Main layout
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
        horizontalAlignment = Alignment.Start
    ) {
        // The origin selector header sits in its own horizontally padded box above the card.
        Box(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
            contentAlignment = Alignment.TopStart
        ) {
            DisplayRecommendedDestinationCitySelectionView(
                isLoading,
                data,
                list,
                onSelectionClick,
                callback
            )
        }

        // The card and the background image both use aero_size_lg as their height, so the
        // background lines up with the card apart from its top offset.
        Box(contentAlignment = Alignment.TopStart) {
            // The background is drawn first so it sits underneath the card in this Box, shifted
            // down by its top margin.
            DisplayRecommendedDestinationBackgroundView(isLoading)
            AppCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AeroDimensions.aero_size_lg)
                    .padding(horizontal = AeroSpacings.aero_space_md)
            ) {
                // The crossfade is keyed on the selected image URL, with a missing URL mapped
                // through orEmpty. Each index change that yields a different URL fades the whole
                // card content, and the inner lambda receives the URL for the state being drawn.
                Crossfade(
                    targetState = currentSelectedRecommendedDestination?.destination?.imageURL.orEmpty(),
                    label = ""
                ) { imageUrl ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The full-size image is placed first in the Box, so the text and
                        // thumbnail column below is drawn on top of it.
                        DisplayRecommendedDestinationImageView(
                            isLoading = isLoading,
                            isError = isError,
                            imageUrl = imageUrl,
                            data = data,
                            isAvailable = isRecommendedDestinationAvailable,
                            callback = callback,
                            onSelectionClick = {
                                onClickRecommendedDestination(currentSelectedRecommendedDestination) { destination ->
                                    onDestinationSelected(destination, selectedIndex.intValue)
                                }
                            }
                        )
                        // The weight modifiers in the two children split the card height 0.75 to
                        // 0.25 between the city and thumbnail row and the theme and detail row.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(AeroSpacings.aero_space_md)
                        ) {
                            // The list state is passed as a lambda, so the callee reads it at the
                            // moment each scroll callback or effect step runs.
                            DisplayRecommendedDestinationCityAndVerticalImageView(
                                isLoading = isLoading,
                                isError = isError,
                                data = data,
                                destination = currentSelectedRecommendedDestination,
                                totalRecommendedDestinationItem = totalRecommendedDestinationItem,
                                scrollState = { scrollState },
                                selectedIndex = selectedIndex.intValue,
                                isAvailable = isRecommendedDestinationAvailable,
                                onSelectedIndexChange = { selectedIndex.intValue = it }
                            )
                            // Both click paths report the index current at click time, because
                            // selectedIndex.intValue is read when the lambda runs, not when it is
                            // built.
                            DisplayRecommendedDestinationThemeAndDetailInfoView(
                                isLoading = isLoading,
                                isError = isError,
                                data = data,
                                isAvailable = isRecommendedDestinationAvailable,
                                destination = currentSelectedRecommendedDestination,
                                callback = callback,
                                onDestinationClick = { destination ->
                                    onDestinationSelected(destination, selectedIndex.intValue)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the background artwork only once loading has ended, so nothing appears behind the card
 * during loading. FillBounds stretches it to the full width and the fixed height, ignoring the
 * image's aspect ratio.
 */
@Composable
private fun DisplayRecommendedDestinationBackgroundView(
    isLoading: Boolean
) {
    if (isLoading.not()) {
        Image(
            painter = painterResource(id = R.drawable.recommended_destination_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RECOMMENDED_DESTINATION_BACKGROUND_TOP_MARGIN)
                .height(AeroDimensions.aero_size_lg)
                .automationTag(recommendedDestinationTag + "background"),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Builds the origin header. The secondary label falls back to an empty string, and
 * isMultipleOrigins is true only when the list has at least two entries, so a list of one gives
 * false. The description link opens the view-all flow for the selected origin, which may be null.
 */
@Composable
private fun DisplayRecommendedDestinationCitySelectionView(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    list: List<AppLocationSearchItem> = emptyList(),
    onSelectionClick: () -> Unit = {},
    callback: IMainActivityCallback? = null,
) {
    // Derived states
    val secondaryLabel by remember(data?.selectedOrigin?.secondaryLabel) {
        derivedStateOf {
            data?.selectedOrigin?.secondaryLabel.orEmpty()
        }
    }
    val isMultipleOrigins by remember(list) {
        derivedStateOf {
            list.isNotNullOrEmpty() && list.size > 1
        }
    }

    // UI
    InspirationLocationSelectionView(
        isLoading = isLoading,
        tag = recommendedDestinationTag,
        title = R.string.homepage_destinations_lead,
        description = R.string.homepage_destinations_specific_origin,
        descriptionCtaTitle = R.string.homepage_destination_view_all,
        secondaryLabel = secondaryLabel,
        isMultipleOrigins = isMultipleOrigins,
        onClickSelection = onSelectionClick,
        onClickDescription = { callback?.onRecommendedDestinationViewAllClick(data?.selectedOrigin) }
    )
}

/**
 * Shows the current city name rotated vertically and, when there is more than one item, a
 * scrollable column of thumbnails that the user can tap to select. It also runs the auto-advance
 * timer that steps the selected index and scrolls the list to the new item.
 */
@Composable
private fun ColumnScope.DisplayRecommendedDestinationCityAndVerticalImageView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    destination: HomePageInspirationRecommendedDestination?,
    totalRecommendedDestinationItem: Int,
    scrollState: () -> LazyListState,
    selectedIndex: Int,
    isAvailable: Boolean = false,
    onSelectedIndexChange: (Int) -> Unit,
) {
    // Nested Scrolling
    val nestedScrollConnection = object : NestedScrollConnection {
        // Runs after the list has consumed what it could. While the thumbnails don't all fit, it
        // claims all leftover vertical scroll and none of the horizontal, so the rest of the drag
        // is not handed on to enclosing scroll containers. When every thumbnail fits it claims
        // nothing, and outer containers get the scroll.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Reads the layout from the most recent pass through the lambda, which gives the
            // visible items with their pixel offsets and sizes.
            val layout = scrollState().layoutInfo
            val firstItem = layout.visibleItemsInfo.firstOrNull()
            val lastItem = layout.visibleItemsInfo.lastOrNull()

            // This is false only when the first item sits exactly at the top and the last item
            // ends at or before the viewport end, that is, when every thumbnail fits. A list with no
            // visible items counts as scrollable.
            val canScrollY = (!(firstItem != null && firstItem.index == 0 && firstItem.offset == 0)
                    || !(lastItem != null && lastItem.index == (layout.totalItemsCount - 1) &&
                    lastItem.offset + lastItem.size <= layout.viewportEndOffset))

            return if (canScrollY) Offset(0f, available.y) else Offset.Zero
        }

        // Claims nothing before the list scrolls, so the list always gets first use of the drag.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }
    }

    // Effects
    LaunchedEffect(isLoading, selectedIndex) {
        // Keyed on isLoading and selectedIndex, so any index change, including a thumbnail tap,
        // cancels the pending step and restarts the five-second wait. The early return also keeps
        // the modulo below from dividing by zero, since availability implies at least one item.
        if (isLoading || isAvailable.not()) return@LaunchedEffect
        delay(ANIMATION_PROGRESS_DURATION_DELAY.toLong())
        // Wraps to the start after the last item: with five items, index 4 gives (4 + 1) % 5 = 0.
        // With a single item the index stays at 0.
        val newIndex = (selectedIndex + 1) % totalRecommendedDestinationItem
        onSelectedIndexChange(newIndex)
        // Only this automatic path scrolls the list; a thumbnail tap changes the index without
        // scrolling.
        scrollState().scrollToItem(newIndex)
    }

    Row(
        modifier = Modifier
            .weight(0.75f)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // Shows the fallback title on error and otherwise the selected city name, which is empty
        // when there is no selection. The text wraps to at most three lines.
        VerticallyRotatedAppText(
            modifier = Modifier
                .shimmer(isLoading = isLoading, shimmerColor = ShimmerColor.DARK)
                .automationTag(recommendedDestinationTag + "city_name"),
            textType = TextType.Header.Display1,
            text = if (isError) stringResource(id = R.string.homepage_destinations_fallback_title) else destination?.destination?.cityName.orEmpty(),
            color = alwaysWhite,
            maxLines = 3
        )
        // The thumbnail column appears only with two or more items. While loading, the count of
        // five always shows it.
        if (totalRecommendedDestinationItem > 1) {
            Box(
                modifier = Modifier
                    .width(SMALL_IMAGE_COLUMN_WIDTH_DIMENSION)
                    .wrapContentHeight()
                    .background(
                        color = TrinityTheme.colors.destinationGradient900.copy(alpha = 0.4f),
                        shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // nestedScroll sits in the list's own modifier, so the connection above receives
                // whatever scroll the list leaves unused.
                LazyColumn(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(AeroSpacings.aero_space_xs)
                        .nestedScroll(nestedScrollConnection),
                    state = scrollState(),
                    verticalArrangement = Arrangement.spacedBy(
                        space = AeroSpacings.aero_space_xs,
                        alignment = Alignment.CenterVertically
                    )
                ) {
                    // Keys depend only on position, so an item keeps its identity when the data at
                    // that index changes.
                    items(
                        count = totalRecommendedDestinationItem,
                        key = { index ->
                            "recommended_destination_image_switcher_$index"
                        }
                    ) { index ->
                        Box(
                            modifier = Modifier
                                .size(SMALL_IMAGE_DIMENSION)
                                .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_default))
                                .clickable { onSelectedIndexChange(index) }
                        ) {
                            // The last argument is true only for the selected thumbnail; every
                            // other thumbnail receives a dark overlay.
                            RecommendedDestinationEndVerticalImageDisplay(
                                isLoading,
                                data,
                                index,
                                index == selectedIndex
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Passes the large image to HomePageAnimatedImageView, blurred when nothing is available. The
 * image counts as present when destinations exist, a URL is set or an error occurred. A tap opens
 * the view-all flow for the selected origin when nothing is available and otherwise runs
 * onSelectionClick.
 */
@Composable
private fun DisplayRecommendedDestinationImageView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    imageUrl: String?,
    data: HomePageInspirationRecommendedDestinationData? = null,
    isAvailable: Boolean = false,
    callback: IMainActivityCallback?,
    onSelectionClick: () -> Unit = {}
) {
    HomePageAnimatedImageView(
        isLoading = isLoading,
        imageUrl = imageUrl,
        isBlurEnabled = isAvailable.not(),
        isOverlayEnabled = true,
        placeholderResId = R.drawable.fallback_destination,
        contentTest = "RecommendedDestinationImage",
        descriptionCtaTitle = "recommended_destination_",
        isImageAvailable = isAvailable || imageUrl.isNotNullOrEmpty() || isError,
        onClick = { if(isAvailable.not()) callback?.onRecommendedDestinationViewAllClick(data?.selectedOrigin ) else onSelectionClick()}
    )
}

/**
 * Builds the bottom row of the card: theme icons first, then the intro text and the call-to-action
 * button. On error, both the text and the button label switch to fallback strings. The button
 * follows the same rule as the image: view-all when nothing is available, otherwise the selected
 * destination goes through onClickRecommendedDestination to onDestinationClick.
 */
@Composable
private fun ColumnScope.DisplayRecommendedDestinationThemeAndDetailInfoView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    isAvailable: Boolean = false,
    destination: HomePageInspirationRecommendedDestination?,
    callback: IMainActivityCallback?,
    onDestinationClick: (HomePageInspirationRecommendedDestination) -> Unit = {},
) {
     Row(
         modifier = Modifier
             .weight(0.25f)
             .fillMaxSize(),
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.Bottom
     ) {
         Column(
             modifier = Modifier.padding(end = AeroSpacings.aero_space_md),
             verticalArrangement = Arrangement.spacedBy(
                 space = AeroSpacings.aero_space_xs,
                 alignment = Alignment.CenterVertically
             ),
             horizontalAlignment = Alignment.CenterHorizontally
         ) {
             // During loading, one shimmering tile is shown in place of the themes.
             if (isLoading) {
                 DisplayThemeImage(null, true)
             } else {
                 // Empty theme strings are dropped and at most two remain, each mapped to an icon.
                 // The default tile appears only when destination or its themes is null. An empty
                 // list, or one with only empty entries, draws no tile, because forEach still
                 // returns Unit and the elvis branch is skipped.
                 destination?.themes?.filter { it.isNotNullOrEmpty() }?.take(MAX_THEMES_DISPLAYED)?.forEach { theme ->
                     DisplayThemeImage(getDestinationThemeIcons(theme))
                 } ?: DisplayThemeImage()
             }
         }
         Column(
             verticalArrangement = Arrangement.spacedBy(
                 space = AeroSpacings.aero_space_xs,
                 alignment = Alignment.CenterVertically
             ),
             horizontalAlignment = Alignment.CenterHorizontally
         ) {
             AppText(
                 modifier = Modifier
                     .shimmer(isLoading = isLoading, shimmerColor = ShimmerColor.DARK)
                     .fillMaxWidth()
                     .automationTag(recommendedDestinationTag + "intro"),
                 text = if (isError) stringResource(id = R.string.homepage_destinations_fallback_description) else destination?.intro.orEmpty(),
                 textType = TextType.Body.Body1Medium,
                 color = alwaysWhite,
                 maxLines = 2,
                 overflow = TextOverflow.Ellipsis
             )

             AppButton(
                 modifier = Modifier
                     .shimmer(isLoading = isLoading, shimmerColor = ShimmerColor.DARK)
                     .automationTag(recommendedDestinationTag + "explore_guide"),
                 label = if (isError) stringResource(id = R.string.homepage_destinations_fallback_button) else stringResource(id = R.string.homepage_destinations_cta),
                 size = AppButtonSize.SMALL,
                 iconId = R.drawable.icon_arrow_right,
                 iconPosition = AppButtonIconPosition.END,
                 onClick = {
                     if(isAvailable.not()) callback?.onRecommendedDestinationViewAllClick(data?.selectedOrigin ) else onClickRecommendedDestination(destination, onDestinationClick)
                 }
             )
         }
    }
}

/**
 * Draws one theme tile: a clipped 48 dp square with a blurred, translucent white layer that
 * shimmers while loading, and a 34 dp white icon centred on top. The flight icon is used when no
 * theme icon is given.
 */
@Composable
private fun DisplayThemeImage(
    themeIcon: Int? = null,
    isLoading: Boolean = false
) {
    Box(
        modifier = Modifier
            .size(THEME_IMAGE_BACKGROUND_SIZE)
            .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_default)),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(alwaysWhite.copy(0.1f))
                .blur(4.dp)
                .shimmer(isLoading, shimmerColor = ShimmerColor.DARK)
        )
        AppIcon(
            modifier = Modifier
                .align(Alignment.Center),
            id = themeIcon ?: R.drawable.icon_flight,
            size = THEME_IMAGE_SIZE,
            tint = alwaysWhite
        )
    }
}

/**
 * Draws one thumbnail. The image appears only when the list has an entry at this index with a URL,
 * so loading rows without data are plain shimmer boxes. Here isAvailable means selected: every
 * unselected thumbnail gets a 0.4 alpha overlay drawn over its image.
 */
@Composable
private fun RecommendedDestinationEndVerticalImageDisplay(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    index: Int = 0,
    isAvailable: Boolean = false
) {
    // States/Variables
    val recommendedDestinations by remember(data, index) {
        derivedStateOf {
            data?.recommendedDestinationList ?: emptyList()
        }
    }

    // UI
    Box(
        modifier = Modifier
            .shimmer(isLoading = isLoading, shimmerColor = ShimmerColor.DARK),
        contentAlignment = Alignment.TopStart
    ) {
        recommendedDestinations.getOrNull(index)?.destination?.imageURL?.let {
            ImgStaticUrlImage(
                url = it,
                placeholderResId = R.drawable.generic_destination,
                modifier = Modifier
                    .fillMaxSize()
                    .automationTag(recommendedDestinationTag + "${index}_vertical_image")
            )
        }
        if(isAvailable.not()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.colors.backgroundOverlay.copy(0.4f))
            )
        }
    }
}

/**
 * Thumbnail and column sizes; the column is 16 dp wider than a thumbnail, and the LazyColumn adds
 * xs padding inside it.
 */
private val SMALL_IMAGE_DIMENSION = 70.dp
private val SMALL_IMAGE_COLUMN_WIDTH_DIMENSION = 86.dp
private val THEME_IMAGE_BACKGROUND_SIZE = 48.dp
private val THEME_IMAGE_SIZE = 34.dp
private val RECOMMENDED_DESTINATION_BACKGROUND_TOP_MARGIN = 54.dp

/**
 * Prefix for every automation tag in this file; for example, recommendedDestinationTag + city_name
 * gives recommended_destination_city_name.
 */
private const val recommendedDestinationTag = "recommended_destination_"

// //////////////////////////////////////
//// Utility functions
// //////////////////////////////////////

private fun onClickRecommendedDestination(
    currentSelectedRecommendedDestination: HomePageInspirationRecommendedDestination?,
    callback: (HomePageInspirationRecommendedDestination) -> Unit = {}
) {
    // Does nothing for a null selection or for a destination whose city code is null; otherwise it
    // hands the selected item to callback.
    currentSelectedRecommendedDestination?.apply {
        if (destination?.cityCode != null) {
            callback(this)
        }
    }
}

// //////////////////////////////////////
//// Previews
// //////////////////////////////////////

@AppPreview
@Composable
private fun PreviewRecommendedDestinationLoadingView() {
    // Preview with isLoading set, so it shows five shimmer thumbnails and the single placeholder
    // theme tile.
    AppTheme {
        DisplayRecommendedDestinationAnimationView(
            isLoading = true,
        )
    }
}

@AppPreview
@Composable
private fun PreviewRecommendedDestinationView(
    @PreviewParameter(RecommendedDestinationAnimationViewParameters::class)
    data: HomePageInspirationRecommendedDestinationData?
) {
    AppTheme {
        // Renders one preview for each value the parameter provider supplies, with loading and
        // error left false.
        DisplayRecommendedDestinationAnimationView(
            data = data
        )
    }
}

/**
 * A composable function that displays a carousel of recommended destinations.
 * It manages the automated scrolling and transitions between different recommended destinations.
 *
 * @param homepageViewModel ViewModel that provides the data for the homepage
 * @param callback Optional callback for main activity interactions
 */
@Composable
fun RecommendedDestinationAnimationView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onSelectionClick: () -> Unit = {}
) {
    // 1. Variables to collect from homepageViewModel states
    val isLoading by homepageViewModel.recommendedDestinationLoadingState.collectAsStateWithLifecycle(
        initialValue = false
    )
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED, and the given initial values apply until the first emission.
    val isError by homepageViewModel.recommendedDestinationErrorState.collectAsStateWithLifecycle(
        initialValue = false
    )
    val data by homepageViewModel.recommendedDestinationState.collectAsStateWithLifecycle(initialValue = null)
    val list by homepageViewModel.originLocationsForDestinations.collectAsStateWithLifecycle(initialValue = listOf())

    // 2. Main UI
    DisplayRecommendedDestinationAnimationView(
        isLoading = isLoading,
        isError = isError,
        data = data,
        list = list,
        callback = callback,
        onSelectionClick = onSelectionClick,
        onDestinationSelected = { selectedDestination, selectedOriginCode ->
            data?.selectedOrigin?.apply {
                // Inside apply, code is the selected origin's code, and nothing happens when data
                // or its selected origin is null. The second lambda argument is the carousel index
                // from the inner view, forwarded unchanged as selectedOriginCode.
                val recommendedDestinationItemData =
                    homepageViewModel.getRecommendedDestinationData(
                        originCode = code,
                        destinationData = selectedDestination
                    )

                // When callback is null, the item data is still built but nothing receives it.
                callback?.onHPDestinationItemClick(
                    recommendedDestinationItemData,
                    selectedOriginCode
                )
            }
        }
    )
}

/*
 * Renders the homepage recommended-destination block: a header with origin selection, and a large
 * card whose background image crossfades to the selected destination, with the city name, theme
 * tiles, intro text, a call-to-action button and a vertical thumbnail switcher on top.
 * RecommendedDestinationAnimationView collects the loading flag, inspiration data and searched
 * origins from HomepageViewModel and hands them to DisplayRecommendedDestinationAnimationView.
 * That composable owns the selected index and the LazyListState shared by the switcher, the
 * auto-advance timer and the reset on reload. Taps and the timer both write the index back through
 * one callback. A tap forwards a destination to IMainActivityCallback only when it has a city code
 * and the selected origin has a code; with no destinations, taps ask for an origin instead.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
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
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.common.HomePageAnimatedImageView
import com.tornetec.android.totoro.homepage.composable.component.common.InspirationLocationSelectionView
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.util.image.getThemeIconRes
import kotlinx.coroutines.delay

/**
 * Fixed sizes used below: cardWidth is the side of each square switcher thumbnail, indicatorSize
 * the width of the box around the switcher list, imageSize the side of each theme tile, iconSize
 * the icon inside it, and backgroundPadding the top offset of the background artwork.
 */
private val cardWidth = AeroDimensions.dimension240
private val indicatorSize = AeroDimensions.dimension8
private val imageSize = AeroDimensions.dimension120
private val iconSize = AeroDimensions.dimension32
private val backgroundPadding = AeroPaddings.padding4

/**
 * Draws the full-card image through HomePageAnimatedImageView. The fallback drawable is requested
 * whenever no real destination is available, which covers both loading and an empty list. A tap
 * forwards the selected destination when one is available; otherwise it asks the activity callback
 * to pick an origin, passing the current selectedOrigin, which may be null.
 */
@Composable
private fun DisplayRecommendedDestinationImageView(
    isLoading: Boolean = false,
    isFallbackContentEnabled: Boolean = false,
    imageUrl: String,
    data: HomePageInspirationRecommendedDestinationData? = null,
    isRecommendedDestinationImageViewVisible: Boolean = false,
    callBack: IMainActivityCallback?,
    andForwardTo: () -> Unit = {}
) {
    // The gradient sits under the white overlay text, so it is enabled whenever there is something
    // to read: a real destination, a loaded image URL, or the empty-carousel fallback copy.
    val isInfoVisible =
        isRecommendedDestinationImageViewVisible || imageUrl.isNotNullOrEmpty() || isFallbackContentEnabled

    HomePageAnimatedImageView(
        isLoading = isLoading,
        targetImage = imageUrl.orEmpty(),
        showFallbackImage = !isRecommendedDestinationImageViewVisible,
        fallbackImageRes = R.drawable.commons_klm_empty_image_240,
        label = "RecommendedDestinationImage",
        automationTag = "recommended_destination_",
        showGradient = isInfoVisible,
        onClick = {
            if (isRecommendedDestinationImageViewVisible) {
                // The caller's lambda does the city-code check and supplies the selected index, so
                // this view needs no destination of its own.
                andForwardTo()
            } else {
                // With no destination to open, a tap falls back to origin selection, so the user
                // can pick an origin for which results may exist.
                callBack?.onOriginSelected(data?.selectedOrigin)
            }
        }
    )
}

/**
 * Fills the bottom quarter of the overlay column, with weight 0.25 against the city row's 0.75.
 * Theme tiles sit on the left, and the intro text with its button on the right, both aligned to
 * the bottom edge.
 */
@Composable
private fun ColumnScope.DisplayRecommendedDestinationThemeAndDetailInfoView(
    isLoading: Boolean = false,
    isFallbackContentEnabled: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    isRecommendedDestinationImageViewVisible: Boolean = false,
    destination: InspireDestination?,
    callBack: IMainActivityCallback?,
    andForwardTo: (InspireDestination) -> Unit = {}
) {
    Row(
        modifier = Modifier
            .weight(0.25f)
            .fillMaxSize(),
        verticalAlignment = Alignment.Bottom
    ) {

        // Themes
        Column(
            modifier = Modifier.padding(end = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While loading, one shimmering placeholder tile stands in for the themes.
            if (isLoading) {
                DisplayThemeImage(isLoading = true)
            } else {
                // Blank theme strings are dropped and at most the first two are drawn, each mapped
                // to an icon resource. For example, ["", "a", "b", "c"] gives tiles for "a" and
                // "b". A null destination or null list falls to the elvis branch and draws one
                // default tile. A list that is empty after filtering draws nothing, because
                // forEach returns Unit rather than null.
                destination?.recommendedDestinationThemeList
                    ?.filter { it.isNotNullOrEmpty() }
                    ?.take(2)
                    ?.forEach { theme ->
                        DisplayThemeImage(theme.getThemeIconRes())
                    } ?: DisplayThemeImage()
            }
        }

        // Intro and CTA button
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The empty-carousel state shows a fixed resource string; otherwise the destination's
            // intro is shown, or empty text when there is none. The text is capped at two lines
            // and ellipsized.
            val introText = if (isFallbackContentEnabled) {
                stringResource(id = R.string.homepage_destinations_fallback_description)
            } else {
                destination?.intro ?: ""
            }
            AppText(
                modifier = Modifier
                    .shimmer(isLoading, color = ShimmerColor.DARK)
                    .fillMaxWidth()
                    .automationTag("recommended_destination_intro"),
                type = AeroTextType.Body.MD.Medium,
                text = introText,
                color = TrinityTheme.aeroColors.textColors.inverse,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // Only the label changes in fallback mode; the click routing below depends on
            // availability, not on the fallback flag.
            val exploreCityText = if (isFallbackContentEnabled) {
                stringResource(id = R.string.homepage_destinations_fallback_button)
            } else {
                stringResource(id = R.string.homepage_destinations_cta)
            }
            AppButton(
                modifier = Modifier
                    .shimmer(isLoading, color = ShimmerColor.DARK)
                    .automationTag("recommended_destination_explore_guide"),
                text = exploreCityText,
                size = AppButtonSize.SMALL,
                icon = R.drawable.icon_arrow_right,
                iconPosition = AppButtonIconPosition.END,
                onClick = {
                    if (isRecommendedDestinationImageViewVisible) {
                        // The action runs only if the destination has a location with a non-null
                        // city code; otherwise the tap does nothing.
                        destination.invokeIfHasCityCode(andForwardTo)
                    } else {
                        // Same origin-selection fallback as a tap on the image.
                        callBack?.onOriginSelected(data?.selectedOrigin)
                    }
                }
            )
        }
    }
}

/**
 * Square tile clipped to rounded corners: a translucent, blurred layer that shimmers while
 * loading, with the icon centred on top. A null icon resource shows the flight icon, so loading
 * and "no themes" tiles still show a glyph.
 */
@Composable
private fun DisplayThemeImage(@DrawableRes icon: Int? = null, isLoading: Boolean = false) {
    // Theme image with blur layer
    Box(
        modifier = Modifier
            .size(imageSize)
            .clip(RoundedCornerShape(AeroRadius.radius4))
    ) {
        // Blur background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.textColors.inverse.copy(alpha = 0.1f))
                .blur(radius = 4.dp)
                .shimmer(isLoading, color = ShimmerColor.DARK)
        )

        // Theme icon
        AppIconSquare(
            resId = icon ?: R.drawable.icon_flight,
            modifier = Modifier.align(Alignment.Center),
            color = TrinityTheme.aeroColors.textColors.inverse,
            size = iconSize
        )
    }
}

/**
 * Public entry point. Turns the view-model flows into Compose state and wires the forwarding
 * callback that builds the destination payload for the activity.
 */
@Composable
fun RecommendedDestinationAnimationView(
    homepageViewModel: HomepageViewModel,
    mainActivityCallback: IMainActivityCallback? = null,
    onInfoDismiss: () -> Unit = {}
) {
    // This flag from inspirationVisible is used throughout as the loading state; it drives the
    // shimmers, the placeholders and the reset of the selection.
    val isLoading by homepageViewModel.inspirationVisible.collectAsStateWithLifecycle(false)
    val inspiredDestinationData by
        homepageViewModel.inspirationData.collectAsStateWithLifecycle(null)
    val searchedOrigins by
        homepageViewModel.getLocationSearchItems().collectAsStateWithLifecycle(emptyList())

    // Runs on first composition and on every change of the flag, so hideErrorState is called each
    // time loading finishes, and also at start if not loading.
    LaunchedEffect(isLoading) {
        if (isLoading.not()) {
            homepageViewModel.hideErrorState()
        }
    }

    // isLoading is a delegated State, so reading it inside derivedStateOf keeps this value current
    // even though remember is keyed only on the data. The value is true only after loading, with a
    // null or empty list, and turns on the fallback copy.
    val isCarouselEmpty by remember(inspiredDestinationData) {
        derivedStateOf {
            inspiredDestinationData?.recommendedDestinationList.orEmpty().isEmpty() && isLoading.not()
        }
    }

    DisplayRecommendedDestinationAnimationView(
        isLoading = isLoading,
        isCarouselEmpty = isCarouselEmpty,
        data = inspiredDestinationData,
        searchedOrigins = searchedOrigins,
        mainActivityCallback = mainActivityCallback,
        onInfoDismiss = onInfoDismiss,
        andForwardTo = { selectedDestination, index ->
            if (selectedDestination.inspiredDestinationLocation.cityCode.isNotNullOrEmpty()) {
                if (inspiredDestinationData?.selectedOrigin?.code.isNotNullOrEmpty()) {
                    val recommendedDestinationData = homepageViewModel.createRecommendedDestination(
                        inspiredDestinationData?.selectedOrigin?.code,
                        selectedDestination
                    )
                    mainActivityCallback?.onRecommendedDestinationClicked(recommendedDestinationData, index)
                }
            }
        }
    )
}

/**
 * Holds the selection state and derives everything the card shows from it. The child views only
 * read the state and report a new index through returnedSelectedIndex.
 */
@Composable
private fun DisplayRecommendedDestinationAnimationView(
    isLoading: Boolean = false,
    isCarouselEmpty: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    searchedOrigins: List<AppLocationSearchItem> = emptyList(),
    mainActivityCallback: IMainActivityCallback? = null,
    onInfoDismiss: () -> Unit = {},
    andForwardTo: (selectedDestination: InspireDestination, index: Int) -> Unit = { _, _ -> }
) {
    // The index is not keyed on data, so it survives a data change. It goes back to 0 only when
    // loading starts, and the getOrNull below guards an index past the end of a shorter list.
    var selectedIndex by remember { mutableIntStateOf(0) }
    val recommendedDestinationList by remember(data) {
        derivedStateOf { data?.recommendedDestinationList.orEmpty() }
    }
    val scrollState = rememberLazyListState()

    // When a reload begins, selection and the switcher's scroll both go back to the first item, so
    // the placeholders start at the top.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            selectedIndex = 0
            scrollState.scrollToItem(selectedIndex)
        }
    }

    // Placeholder items are shown while loading
    val totalRecommendedDestinationItem by remember(isLoading, data) {
        // Loading shows five shimmering placeholder thumbnails; otherwise there is one per
        // destination, which may be 0.
        derivedStateOf { if (isLoading) 5 else recommendedDestinationList.size }
    }
    val isRecommendedDestinationAvailable by remember(isLoading, data) {
        // While loading the count is 5 but this still stays false, so clicks route to origin
        // selection and the timer stays idle.
        derivedStateOf { totalRecommendedDestinationItem > 0 && !isLoading }
    }
    // selectedIndex is read inside derivedStateOf, so this updates when the selection changes
    // without being a remember key. An out-of-range index gives null and blank text rather than a
    // crash.
    val selectedDestination by remember(isLoading, data) {
        derivedStateOf {
            if (isRecommendedDestinationAvailable) {
                recommendedDestinationList.getOrNull(selectedIndex)
            } else {
                null
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        // Title & CTA view
        Box(
            modifier = Modifier.padding(
                horizontal = AeroPaddings.padding16,
            )
        ) {
            // Header row with the title and the origin selector, padded to line up with the card.
            DisplayRecommendedDestinationCitySelectionView(
                isLoading = isLoading,
                inspiredDestinationData = data,
                searchedOrigins = searchedOrigins,
                onInfoDismiss = onInfoDismiss,
                mainActivityCallback = mainActivityCallback
            )
        }

        // The background artwork sits behind the card in the same Box and is drawn only after
        // loading.
        Box {
            // Background view
            DisplayRecommendedDestinationBackgroundView(isLoading)

            // Content view
            AppCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AeroDimensions.dimension480)
                    .padding(horizontal = AeroPaddings.padding16)
            ) {
                // Keyed on the image URL, so changing destinations fades the whole overlay,
                // including text and switcher; two destinations with the same URL switch with no
                // fade. No destination maps to an empty string.
                Crossfade(
                    targetState = selectedDestination?.inspiredDestinationLocation?.imageURL ?: "",
                    label = ""
                ) { targetImage ->
                    Box {
                        // The forward lambda checks the currently selected destination at tap time
                        // and pairs it with the current index for the analytics-style index
                        // argument.
                        DisplayRecommendedDestinationImageView(
                            isLoading = isLoading,
                            isFallbackContentEnabled = isCarouselEmpty,
                            imageUrl = targetImage,
                            data = data,
                            isRecommendedDestinationImageViewVisible = isRecommendedDestinationAvailable,
                            callBack = mainActivityCallback,
                            andForwardTo = {
                                selectedDestination.invokeIfHasCityCode { destination ->
                                    andForwardTo(destination, selectedIndex)
                                }
                            }
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24)
                                .align(Alignment.BottomStart),
                            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Top three quarters of the overlay: the city name and the switcher.
                            // This also hosts the auto-advance timer.
                            DisplayRecommendedDestinationCityAndVerticalImageView(
                                isLoading = isLoading,
                                isFallbackContentEnabled = isCarouselEmpty,
                                data = data,
                                destination = selectedDestination,
                                totalRecommendedDestinationItem = totalRecommendedDestinationItem,
                                scrollState = { scrollState },
                                selectedIndex = selectedIndex,
                                isRecommendedDestinationAvailable = isRecommendedDestinationAvailable,
                                returnedSelectedIndex = { selectedIndex = it }
                            )

                            // Information card
                            DisplayRecommendedDestinationThemeAndDetailInfoView(
                                isLoading = isLoading,
                                isFallbackContentEnabled = isCarouselEmpty,
                                data = data,
                                isRecommendedDestinationImageViewVisible = isRecommendedDestinationAvailable,
                                destination = selectedDestination,
                                callBack = mainActivityCallback,
                                andForwardTo = { destination -> andForwardTo(destination, selectedIndex) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The artwork is omitted during loading, so only the shimmering card shows.
 */
@Composable
private fun DisplayRecommendedDestinationBackgroundView(isLoading: Boolean) {
    if (isLoading.not()) {
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = backgroundPadding)
                .height(AeroDimensions.dimension480)
                .automationTag("recommended_destination_background"),
            painter = painterResource(id = R.drawable.recommended_destination_background),
            contentScale = ContentScale.FillBounds,
            contentDescription = null
        )
    }
}

/**
 * Header passed to InspirationLocationSelectionView by position, so the argument order must match
 * that function's parameters. The origin selector is enabled only with at least two searched
 * origins, because one origin leaves nothing to switch to. The second lambda reports the current
 * selectedOrigin when the origin control is tapped.
 */
@Composable
private fun DisplayRecommendedDestinationCitySelectionView(
    isLoading: Boolean = false,
    inspiredDestinationData: HomePageInspirationRecommendedDestinationData? = null,
    searchedOrigins: List<AppLocationSearchItem> = emptyList(),
    onInfoDismiss: () -> Unit = {},
    mainActivityCallback: IMainActivityCallback? = null
) {
    val prefix = "recommended_destination_"
    val searchBarTitle = R.string.homepage_destinations_lead
    val viewAllLabel = R.string.homepage_destination_view_all

    // Keyed on the label itself, so a new data object with the same origin label keeps the cached
    // value.
    val secondaryLabel by remember(inspiredDestinationData?.selectedOrigin?.secondaryLabel) {
        derivedStateOf { inspiredDestinationData?.selectedOrigin?.secondaryLabel.orEmpty() }
    }
    val isEnabled by remember(searchedOrigins) {
        derivedStateOf { searchedOrigins.isNotEmptyCollection() && searchedOrigins.size > 1 }
    }
    InspirationLocationSelectionView(
        isLoading,
        prefix,
        searchBarTitle,
        R.string.homepage_destinations_specific_origin,
        viewAllLabel,
        secondaryLabel,
        isEnabled,
        { onInfoDismiss() },
        { mainActivityCallback?.onOriginSelected(inspiredDestinationData?.selectedOrigin) }
    )
}

/**
 * Display destination city and trigger animation looping
 */
@Composable
private fun ColumnScope.DisplayRecommendedDestinationCityAndVerticalImageView(
    isLoading: Boolean = false,
    isFallbackContentEnabled: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    destination: InspireDestination?,
    totalRecommendedDestinationItem: Int,
    scrollState: () -> LazyListState,
    selectedIndex: Int,
    isRecommendedDestinationAvailable: Boolean = false,
    returnedSelectedIndex: (Int) -> Unit
) {
    // Keeps leftover vertical scroll inside the switcher unless all of its items are fully visible
    val nestedScrollConnection = object : NestedScrollConnection {
        // Called after the switcher has consumed its part of a drag; the return value is what this
        // connection claims from the leftover. If every item fits, meaning the first starts at
        // offset 0 and the last ends within the viewport, it claims nothing and the page can
        // scroll. Otherwise it claims all leftover vertical movement, so reaching the end of the
        // switcher does not start scrolling the page. Horizontal leftover is never claimed.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            val layoutInfo = scrollState().layoutInfo
            val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // Both the index and the offset must be zero; a partly scrolled first item does not
            // count as being at the top.
            val isAtTop = firstVisibleItem != null && firstVisibleItem.index == 0 && firstVisibleItem.offset == 0
            val isAtBottom = lastVisibleItem != null &&
                lastVisibleItem.index == layoutInfo.totalItemsCount - 1 &&
                lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset
            if (isAtTop && isAtBottom) {
                return Offset.Zero
            }
            return Offset(0f, available.y)
        }

        // Claims nothing before the list, so the switcher always scrolls first.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }
    }

    // Auto-advance to the next destination
    LaunchedEffect(isLoading, selectedIndex) {
        // No timer while loading or with nothing to show. That also keeps the modulo below from
        // dividing by a zero count.
        if (isLoading || !isRecommendedDestinationAvailable) {
            return@LaunchedEffect
        }

        // Pause 5 seconds before moving on
        delay(5000)

        // Go to another city
        val newIndex = (selectedIndex + 1) % totalRecommendedDestinationItem
        // Example with three items: at index 2 the next is (2 + 1) % 3 = 0, so it wraps to the
        // first. Writing the index restarts this effect because selectedIndex is a key, which
        // makes it loop; a manual tap also restarts the five-second wait.
        returnedSelectedIndex(newIndex)

        // Automatically scroll to it in case it is out of bounds
        scrollState().scrollToItem(newIndex)
    }

    // City name on the left and switcher on the right, both aligned to the bottom of the upper
    // area.
    Row(
        modifier = Modifier
            .weight(0.75f)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // The fallback title replaces the city name when the carousel is empty; otherwise a
        // missing city name shows as empty text. The text is capped at three lines.
        val cityName = if (isFallbackContentEnabled) {
            stringResource(id = R.string.homepage_destinations_fallback_title)
        } else {
            destination?.inspiredDestinationLocation?.cityName ?: ""
        }
        AppText(
            modifier = Modifier
                .shimmer(isLoading, color = ShimmerColor.DARK)
                .automationTag("recommended_destination_city_name"),
            type = AeroTextType.Display.MD,
            text = cityName,
            color = TrinityTheme.aeroColors.textColors.inverse,
            maxLines = 3
        )

        // With a single destination there is nothing to switch to, so the switcher is hidden; the
        // five loading placeholders always show it.
        if (totalRecommendedDestinationItem > 1) {
            Box(
                modifier = Modifier
                    .width(indicatorSize)
                    .wrapContentHeight()
                    .background(
                        color = TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity48Pct),
                        shape = RoundedCornerShape(AeroRadius.radius8)
                    )
            ) {
                // Uses the same state object the timer and the reload reset scroll, so they move
                // this list. The nested-scroll connection governs what happens to drag movement
                // the list does not use.
                LazyColumn(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(AeroPaddings.padding8)
                        .nestedScroll(nestedScrollConnection),
                    state = scrollState(),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8, Alignment.CenterVertically)
                ) {
                    // Keys are positional, so after new data an item keeps its slot by index, not
                    // by destination.
                    items(
                        count = totalRecommendedDestinationItem,
                        key = { index -> "recommended_destination_image_switcher_$index" }
                    ) { index ->
                        var itemModifier: Modifier = Modifier
                        // The selected border is suppressed while loading, so no placeholder looks
                        // selected.
                        if (index == selectedIndex && !isLoading) {
                            itemModifier = itemModifier.border(
                                AeroBorders.borderMedium,
                                TrinityTheme.aeroColors.border.selected,
                                RoundedCornerShape(AeroRadius.radius8)
                            )
                        }
                        AppCard(
                            modifier = itemModifier
                                .size(cardWidth)
                                .clickableDebounce(enabled = !isLoading) {
                                    // A tap only sets the index; the tapped item is already on
                                    // screen, so no scroll is requested.
                                    returnedSelectedIndex(index)
                                }
                        ) {
                            RecommendedDestinationEndVerticalImageDisplay(
                                isLoading = isLoading,
                                data = data,
                                index = index,
                                isSelected = selectedIndex == index && !isLoading
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Square switcher thumbnail. The image is looked up by index from the data, and every thumbnail
 * except the selected one is dimmed with a translucent overlay.
 */
@Composable
private fun RecommendedDestinationEndVerticalImageDisplay(
    isLoading: Boolean = false,
    data: HomePageInspirationRecommendedDestinationData? = null,
    index: Int = 0,
    isSelected: Boolean = false
) {
    val recommendedDestinationList by remember(data, index) {
        derivedStateOf { data?.recommendedDestinationList.orEmpty() }
    }

    Box(modifier = Modifier.shimmer(isLoading, color = ShimmerColor.DARK)) {
        // No image is drawn when the index has no destination or the destination has no URL, as
        // with the loading placeholders past the list's end; only the shimmer and dimming show.
        recommendedDestinationList.getOrNull(index)?.inspiredDestinationLocation?.imageURL?.let { imageURL ->
            ImgStaticUrlImage(
                imageURL,
                R.drawable.commons_klm_empty_image_80,
                Modifier
                    .fillMaxSize()
                    .automationTag("recommended_destination_${index}_vertical_image")
            )
        }

        // Dim every image except the selected one
        if (!isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.surface.overlay.copy(alpha = AeroOpacities.opacity48Pct))
            )
        }
    }
}

/**
 * Runs the action only for a non-null destination whose location and cityCode are both non-null.
 * An empty city code still passes here and is then stopped by the non-empty check in
 * RecommendedDestinationAnimationView's forwarding lambda.
 */
private fun InspireDestination?.invokeIfHasCityCode(action: (InspireDestination) -> Unit) {
    if (this != null) {
        val location = inspiredDestinationLocation
        if (location != null && location.cityCode != null) {
            action(this)
        }
    }
}

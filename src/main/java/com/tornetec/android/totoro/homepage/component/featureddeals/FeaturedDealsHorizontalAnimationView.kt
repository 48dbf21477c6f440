/*
 * Renders a homepage carousel of featured deals: a title with an origin selector sits above a card
 * whose background image crossfades to the selected deal, with a row of deal pages laid over it.
 * The public entry point collects loading, error, deals, origin and variation flows from
 * HomepageViewModel and passes them to a private stateless composable. That composable keeps the
 * selected index as shared state. A timed progress bar moves it to the next deal, one effect
 * scrolls the row to it, and another updates it from where a user swipe stops. When the data
 * carries fallback featured deals, the card shows a generic title over drawable images, allows
 * swiping, and sends clicks to the view-all flow instead of to a single deal.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.extension.format
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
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
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.common.HomePageAnimatedImageView
import com.tornetec.android.totoro.homepage.component.common.InspirationLocationSelectionView
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.delay

/**
 * Composable that displays featured deals in an animated horizontal layout.
 *
 * @param isLoading Boolean flag indicating if deals are being loaded.
 * @param isHidden Boolean flag to completely hide the view.
 * @param data Complete data object containing all deal options.
 * @param originLocations List of departure location items.
 * @param callback Interface callback for handling deal item interactions.
 * @param onDepartureSelected Callback triggered when departure location is selected.
 * @param dealsDisplayVariation Deal display variation key for UI rendering.
 */
@Composable
private fun DisplayFeaturedDealsHorizontalAnimationView(
    isLoading: Boolean = false,
    isHidden: Boolean = false,
    data: HPTopDealsData? = null,
    originLocations: List<AppLocationSearchItem> = emptyList(),
    callback: IMainActivityCallback? = null,
    onDepartureSelected: () -> Unit = remember { {} },
    dealsDisplayVariation: String
) {
    // Both deal lists become empty rather than null, so the size and index lookups below need no
    // null checks. They are keyed on data, so a new data object rebuilds them.
    val deals by remember(data) {
        derivedStateOf {
            data?.deals ?: listOf()
        }
    }

    val fallbackDisplayedItems by remember(data) {
        derivedStateOf {
            data?.fallbackFeaturedDeals ?: listOf()
        }
    }

    // True only when fallback deals are present and non-empty. This flag switches the whole card
    // into fallback mode: there is no current deal, swiping is allowed, and a generic title
    // replaces deal details.
    val isFallbackItemsDisplayed by remember(data) {
        derivedStateOf {
            data?.fallbackFeaturedDeals.isNotNullOrEmpty()
        }
    }

    // Index of the page shown. The scroll effects, the crossfading image and the progress bar all
    // share it, and the progress bar writes it back when its timer ends. It survives recomposition
    // but starts at 0 each time this composable enters composition.
    val selectedImage = remember {
        mutableIntStateOf(0)
    }

    // Row scroll state. The index drives it through the effect below, and it is read back when a
    // swipe settles.
    val scrollState = rememberLazyListState()

    // Restarts whenever loading toggles or the index changes. So every index change, whether it
    // comes from the progress timer or a swipe, ends with the row scrolled to that page.
    LaunchedEffect(isLoading, selectedImage.intValue) {
        if (isLoading) {
            // Loading shows placeholder pages, so the index goes back to the first page. If it was
            // not already 0, this write changes a key and the effect runs again with 0.
            selectedImage.intValue = 0
        }
        scrollState.scrollToItem(selectedImage.intValue)
    }

    // Keeps the selected index in step with the page a user swipe settles on.
    LaunchedEffect(scrollState.isScrollInProgress) {
        // Runs once at start and again each time a scroll stops. That covers both user swipes and
        // the programmatic scroll above.
        if (!scrollState.isScrollInProgress) {
            val page = scrollState.firstVisibleItemIndex
            val width = scrollState.layoutInfo.viewportSize.width
            // Rounds to the nearer page. Example: with a 360 px viewport, first visible page 1 and
            // 200 px scrolled off, 200 > 180, so the index becomes 2. With 100 px scrolled off it
            // stays 1. A zero width, before layout, always gives the first visible page.
            selectedImage.intValue =
                if (width > 0 && scrollState.firstVisibleItemScrollOffset > width / 2) page + 1 else page
        }
    }

    // Page count comes from real deals first, then fallback deals, then 5 placeholder pages while
    // loading, else 0. Examples: 3 deals give 3; no deals and 4 fallback entries give 4; nothing
    // loaded yet gives 5 shimmer pages.
    val dealsCount by remember(isLoading, data) {
        derivedStateOf {
            when {
                deals.isNotNullOrEmpty() -> deals.size
                fallbackDisplayedItems.isNotNullOrEmpty() -> fallbackDisplayedItems.size
                isLoading -> 5
                else -> 0
            }
        }
    }

    // The progress bar and its timer appear only with at least two pages, so a single deal neither
    // shows a counter nor advances on its own.
    val isDealsViewDisplayed by remember(isLoading, data) {
        derivedStateOf {
            dealsCount > 1
        }
    }

    // Null while loading or in fallback mode, which leaves the crossfade target empty. The index
    // is read inside derivedStateOf, so this value follows index changes even though the index is
    // not a remember key.
    val currentDeal by remember(isLoading, deals) {
        derivedStateOf {
            if (!isLoading && !isFallbackItemsDisplayed) {
                deals.getOrNull(selectedImage.intValue)
            } else {
                null
            }
        }
    }

    // Consumes the horizontal scroll while the deals list is scrolling
    val nestedScrollConnection = object : NestedScrollConnection {
        // Vertical movement is never reported as consumed. While the row is idle, nothing is
        // consumed at all.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (scrollState.isScrollInProgress) Offset(x = available.x, y = 0f) else Offset.Zero
    }

    // The error state hides the whole section, title included, so it takes no space.
    if (!isHidden) {
        Column(
            modifier = Modifier
                .padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            // Title row with the origin selector, drawn above the card and outside the pager, so
            // it does not change with the selected page.
            DisplayFeaturedDealTitleView(
                isLoading = isLoading,
                data = data,
                originLocations = originLocations,
                onDepartureSelected = onDepartureSelected,
                callback = callback
            )

            AppCard {
                // The crossfade is keyed on the image URL, so it animates only when the selected
                // deal's image actually changes. A null URL becomes an empty string for the image
                // view.
                Crossfade(currentDeal?.destination?.imageURL, label = "") { targetImage ->
                    Box {
                        // Drawn first inside the Box, so it sits behind the row. It receives the
                        // shared selected index, not the index of any one page.
                        DisplayFeaturedDealImageView(
                            isLoading = isLoading,
                            data = data,
                            targetImage = targetImage.orEmpty(),
                            index = selectedImage.intValue,
                            callback = callback,
                            optimizelyKey = dealsDisplayVariation
                        )
                        // matchParentSize makes the row the same size as the image, so each page
                        // overlays the picture. Manual swiping is on only in fallback mode; with
                        // real deals, pages change only through the progress timer.
                        LazyRow(
                            modifier = Modifier
                                .matchParentSize()
                                .nestedScroll(nestedScrollConnection),
                            state = scrollState,
                            userScrollEnabled = isFallbackItemsDisplayed
                        ) {
                            // Each page fills the row's viewport, so one page shows at rest and
                            // scroll offsets map to whole pages in the swipe effect above.
                            items(dealsCount) { index ->
                                Column(
                                    modifier = Modifier
                                        .fillParentMaxSize()
                                        .padding(AeroSpacings.aero_space_md),
                                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md)
                                ) {
                                    // Page text depends on its own index, while the background
                                    // image follows the shared selected index.
                                    FeaturedDealInformationView(
                                        isLoading = isLoading,
                                        data = data,
                                        isFallback = isFallbackItemsDisplayed,
                                        index = index,
                                        callback = callback
                                    )
                                    if (isDealsViewDisplayed) {
                                        // Each page composes its own progress bar with its own
                                        // timer, and all of them are fed the same shared index.
                                        // The one that finishes reports the next index, which the
                                        // scroll effect above then applies.
                                        DealLinearProgressView(
                                            isLoading = isLoading,
                                            scrollState = { scrollState },
                                            totalItems = dealsCount,
                                            selectedIndex = selectedImage.intValue,
                                            isVertical = false,
                                            returnedSelectedIndex = { newIndex ->
                                                selectedImage.intValue = newIndex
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
}

/**
 * Composable that displays the animated image of the selected deal, or a fallback image.
 *
 * @param isLoading Boolean flag indicating if content is loading.
 * @param data Complete data object containing all deal options.
 * @param targetImage Url of the image to display.
 * @param index Index of the displayed deal.
 * @param callback Optional interface callback for deal item interactions.
 * @param optimizelyKey Deal display variation key for UI rendering.
 */
@Composable
fun DisplayFeaturedDealImageView(
    isLoading: Boolean = false,
    data: HPTopDealsData?,
    targetImage: String,
    index: Int,
    callback: IMainActivityCallback? = null,
    optimizelyKey: String?
) {
    // Null when data has no fallback list. Its entries are passed on to the image view as fallback
    // data.
    val fallbackImages by remember(data) {
        derivedStateOf {
            data?.fallbackFeaturedDeals
        }
    }

    val deal by remember(data, index) {
        derivedStateOf {
            data?.deals?.getOrNull(index)
        }
    }

    // Picks the fallback entry at the index when there is one, and otherwise the generic
    // destination drawable. Example: a fallback list of 3 with index 1 gives entry 1, while index
    // 5 or an empty list gives the generic image.
    val fallbackImage = if (fallbackImages.isNotNullOrEmpty()) {
        if (fallbackImages?.getOrNull(index) != null) {
            fallbackImages?.getOrNull(index)
        } else {
            R.drawable.generic_destination
        }
    } else {
        R.drawable.generic_destination
    }

    // Clicks are enabled when there is a fallback list or a non-empty image URL. With real deals,
    // loading or an empty URL leaves the image not clickable.
    HomePageAnimatedImageView(
        isLoading = isLoading,
        optimizelyKey = optimizelyKey,
        targetImage = targetImage,
        getFallbackData = fallbackImages.isNotNullOrEmpty(),
        fallbackData = fallbackImage,
        displayedScreenName = "FeaturedDealImage",
        baseAutomationTag = "featured_deals_",
        isOnClickEnabled = fallbackImages.isNotNullOrEmpty() || targetImage.isNotNullOrEmpty(),
        onClick = {
            if (fallbackImages.isNotNullOrEmpty()) {
                // In fallback mode a click opens the view-all flow for the selected origin rather
                // than a single deal.
                callback?.onFeaturedDealsViewAllClick(origin = data?.selectedOrigin)
            } else {
                // Otherwise it opens the deal at this index. That deal is looked up from data, so
                // if the index is past the end of the list, the deal and its city fields reach the
                // callback as null.
                callback?.onFeaturedDealsItemClick(
                    origin = data?.selectedOrigin,
                    destinationCityCode = deal?.destination?.cityCode,
                    destinationCityName = deal?.destination?.cityName,
                    selectedDeal = deal,
                    clickedIndex = index
                )
            }
        }
    )
}

/**
 * Composable that collects the featured deals state from the view model and displays it.
 */
@Composable
fun FeaturedDealsHorizontalAnimationView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onDepartureSelected: () -> Unit = remember {
        {}
    }
) {
    // Collected without an initial value, so it comes from a StateFlow and starts from that flow's
    // current value. The other states start as not loading, not hidden, no data and no origins
    // until their flows emit.
    val promoDealsDisplayVariation by homepageViewModel.promoDealsDisplayVariation.collectAsStateWithLifecycle()
    val loadingAllDealsState by homepageViewModel.dealsLoadingState.collectAsStateWithLifecycle(initialValue = false)
    val errorAllDealsState by homepageViewModel.dealsErrorState.collectAsStateWithLifecycle(initialValue = false)
    val allDeals by homepageViewModel.featuredDealsState.collectAsStateWithLifecycle(initialValue = null)
    val topDealsOrigins by homepageViewModel.originLocationsForTopDeals.collectAsStateWithLifecycle(initialValue = listOf())

    // The error state is passed as isHidden, so any error hides the section instead of showing a
    // message.
    DisplayFeaturedDealsHorizontalAnimationView(
        isLoading = loadingAllDealsState,
        isHidden = errorAllDealsState,
        data = allDeals,
        originLocations = topDealsOrigins,
        callback = callback,
        onDepartureSelected = onDepartureSelected,
        dealsDisplayVariation = promoDealsDisplayVariation
    )
}

/**
 * Composable function that displays the information of the Featured Deals Horizontal view.
 */
@Composable
internal fun FeaturedDealInformationView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    isFallback: Boolean = false,
    index: Int = 0,
    callback: IMainActivityCallback? = null
) {
    // Same index lookup as the image view. A missing index gives null, which drops the city and
    // country rows.
    val deal by remember(data, index) {
        derivedStateOf {
            data?.deals?.getOrNull(index)
        }
    }

    // Real-deal mode shows city, country and a price button; fallback mode shows one generic
    // title.
    if (isFallback.not()) {
        // Each element gets a dark shimmer while loading. Elements whose text is null are not
        // composed at all.
        deal?.destination?.cityName?.let { value: String ->
            AppText(
                modifier = Modifier
                    .shimmer(
                        isLoading = isLoading,
                        color = ShimmerColor.DARK
                    )
                    .automationTag("featured_deals_city_name"),
                text = value,
                type = TextType.Header.Title1Bold,
                color = alwaysWhite,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The country row puts a location icon before the name and limits the name to one line
        // with an ellipsis.
        deal?.destination?.countryName?.let { country: String ->
            Row(
                modifier = Modifier
                    .shimmer(
                        isLoading = isLoading,
                        color = ShimmerColor.DARK
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon(
                    modifier = Modifier
                        .height(AeroDimensions.aero_asset_size_sm)
                        .padding(end = AeroSpacings.aero_space_xs)
                        .automationTag("featured_deals_location_icon"),
                    id = R.drawable.icon_location,
                    tint = alwaysWhite
                )
                AppText(
                    modifier = Modifier.automationTag("featured_deals_country_name"),
                    color = alwaysWhite,
                    text = country,
                    type = TextType.Header.Title3,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // Composed even when the deal is null, unlike the texts above. The label joins the
        // localized "from" text and the formatted price, with the currency code uppercased and
        // passed through orDash.
        AppButton(
            modifier = Modifier
                .shimmer(
                    isLoading = isLoading,
                    color = ShimmerColor.DARK
                )
                .automationTag("featured_deals_price_info"),
            text = stringResource(R.string.bestdeals_from_price_text) + " ${
                deal?.price.format(deal?.currency?.uppercase()
                    .orDash(), true)
            }",
            size = AppButtonSize.SMALL,
            iconId = R.drawable.icon_flight,
            iconPosition = AppButtonIconPosition.END,
            onClick = {
                callback?.onFeaturedDealsItemClick(
                    origin = data?.selectedOrigin,
                    destinationCityCode = deal?.destination?.cityCode,
                    destinationCityName = deal?.destination?.cityName,
                    selectedDeal = deal,
                    clickedIndex = index
                )
            }
        )
    } else {
        // Fallback pages show only a fixed localized title, whatever their index.
        AppText(
            modifier = Modifier
                .shimmer(
                    isLoading = isLoading,
                    color = ShimmerColor.DARK
                )
                .automationTag("featured_deals_horizontal_fallback_view_title"),
            text = stringResource(R.string.homepage_top_deals_fallback),
            type = TextType.Header.Title1Bold,
            color = alwaysWhite
        )
    }
}

/**
 * Composable preview for the Featured Deals Horizontal loading view.
 */
@AppPreview
@Composable
private fun PreviewFeaturedDealsHorizontalLoadingView() {
    AppTheme {
        // With no data and isLoading true, the count rule gives 5 shimmer pages with a counter,
        // while the timer stays off because loading is set.
        DisplayFeaturedDealsHorizontalAnimationView(
            isLoading = true,
            isHidden = false,
            data = null,
            originLocations = listOf(),
            callback = null,
            dealsDisplayVariation = OptimizelyVariationType.CONTROL.key
        )
    }
}

/**
 * Composable that displays the title of the featured deals section with the selected origin.
 *
 * @param isLoading Boolean flag indicating if data is being loaded.
 * @param data Complete data object containing all deal options.
 * @param originLocations List of departure location items.
 * @param onDepartureSelected Callback triggered when departure location is selected.
 * @param callback Optional interface callback for deal item interactions.
 */
@Composable
internal fun DisplayFeaturedDealTitleView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    originLocations: List<AppLocationSearchItem> = emptyList(),
    onDepartureSelected: () -> Unit = remember {
        {}
    },
    callback: IMainActivityCallback? = null,
) {
    // Keyed on the label itself, so a new data object with the same origin label keeps this state.
    // A null origin or label shows an empty string.
    val originLabel by remember(data?.selectedOrigin?.secondaryLabel) {
        derivedStateOf {
            data?.selectedOrigin?.secondaryLabel ?: ""
        }
    }

    // True only with two or more origins. With one or none, the selector is not clickable and a
    // tap goes to onDisabledClick instead.
    val isMultipleOriginDisplayed by remember(originLocations) {
        derivedStateOf {
            originLocations.isNotNullOrEmpty() && originLocations.size > 1
        }
    }

    InspirationLocationSelectionView(
        isLoading = isLoading,
        baseAutomationTag = "featured_deals_",
        leadStringRes = R.string.homepage_top_deals_lead,
        placeholderStringRes = R.string.homepage_top_deals_specific_origin,
        mscStringRes = R.string.homepage_top_deals_view_all,
        selectedOrigin = originLabel,
        isClickable = isMultipleOriginDisplayed,
        onDepartureSelected = remember(onDepartureSelected) {
            {
                // Wrapped in a lambda remembered on the caller's callback, so the selector gets
                // the same instance across recompositions until that callback changes.
                onDepartureSelected()
            }
        },
        onDisabledClick = remember(callback, data) {
            {
                // Tapping the selector while it is disabled opens the view-all list for the
                // current origin.
                callback?.onFeaturedDealsViewAllClick(origin = data?.selectedOrigin)
            }
        }
    )
}

/**
 * Composable preview for the Featured Deals Horizontal view with actual data.
 */
@AppPreview
@Composable
private fun PreviewFeaturedDealsHorizontalView(
    @PreviewParameter(FeaturedDealsHorizontalAnimationViewParameters::class) data: HPTopDealsData?
) {
    AppTheme {
        // Each data set from the parameter provider renders in the not-loading state.
        DisplayFeaturedDealsHorizontalAnimationView(
            data = data,
            dealsDisplayVariation = OptimizelyVariationType.CONTROL.key
        )
    }
}

/**
 * Composable that displays the image of a deal, or its fallback image, with an optional gradient overlay.
 *
 * @param data Complete data object containing deal information.
 * @param isLoading Boolean flag indicating if the properties are being loaded.
 * @param hideGradient Boolean flag to hide the gradient overlay.
 * @param index Integer specifying which deal to display.
 */
@Composable
internal fun FeaturedDealBottomImageView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    index: Int = 0,
    hideGradient: Boolean = false
) {
    // Keyed on the lists rather than on data. remember compares keys with equals, so a new data
    // object holding equal lists keeps the cached value.
    val dealsList = data?.deals
    val deals by remember(dealsList) {
        derivedStateOf {
            data?.deals ?: emptyList()
        }
    }
    val fallbackList = data?.fallbackFeaturedDeals
    val fallbackImages by remember(fallbackList) {
        derivedStateOf {
            data?.fallbackFeaturedDeals
        }
    }
    // The shimmer wraps both the image and the gradient, so the whole block shimmers while
    // loading.
    Box(
        modifier = Modifier
            .shimmer(
                isLoading = isLoading,
                color = ShimmerColor.DARK
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Fallback mode takes precedence and shows the drawable at the index, cropped to fill. An
        // index past the end shows no image, but the gradient is still drawn.
        if (fallbackImages.isNotNullOrEmpty()) {
            fallbackImages?.getOrNull(index)?.let { fallbackImage ->
                Image(
                    painter = painterResource(fallbackImage),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        } else {
            // Otherwise it loads the deal's image URL, with the generic destination drawable
            // passed as the fallback and a null URL passed as an empty string. No deal at the
            // index shows no image.
            val deal = deals.getOrNull(index = index)
            deal?.let {
                ImgStaticUrlImage(
                    contentUrl = deal.destination.imageURL ?: "",
                    fallbackImage = R.drawable.generic_destination,
                    modifier = Modifier
                        .fillMaxSize()
                        .automationTag("featured_deals_${index}_vertical_image")
                )
            }
        }
        // Unless hidden, a full-size layer of the destination gradient color at 40 percent alpha
        // is drawn over the image.
        if (hideGradient.not()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        TrinityTheme.colors.destinationGradient900
                            .copy(alpha = 0.4f)
                    )
            )
        }
    }
}

/**
 * Composable that displays a linear progress indicator for featured deals navigation.
 *
 * @param isLoading Boolean flag indicating if content is loading.
 * @param scrollState Function providing the LazyListState for scroll control.
 * @param totalItems Total number of deal items available.
 * @param selectedIndex Currently selected deal index.
 * @param isVertical Boolean determining horizontal/vertical orientation.
 * @param returnedSelectedIndex Callback providing newly selected deal index.
 */
@Composable
fun DealLinearProgressView(
    isLoading: Boolean = false,
    scrollState: () -> LazyListState,
    totalItems: Int,
    selectedIndex: Int,
    isVertical: Boolean = true,
    returnedSelectedIndex: (Int) -> Unit,
) {
    // Fraction from 0 to 1 shown by the indicator. It is remembered per instance, so each bar
    // keeps its own value.
    val progress = remember { mutableFloatStateOf(0f) }

    // Checked before each step. Once progress reaches 1, the remaining iterations are skipped
    // without delay.
    val isProgressBarRunning by remember { derivedStateOf { progress.floatValue < 1 } }

    // Vertical mode swaps the layout size and then rotates by -90 degrees, so the horizontal
    // indicator is drawn running vertically.
    val progressIndicatorModifier: Modifier =
        if (isVertical) {
            Modifier
                .vertical()
                .rotate(-90f)
        } else {
            Modifier
        }

    // 100 steps of 0.01 every 50 ms fill the bar in about 5 seconds per deal.
    val progressIncrement = 0.01f
    val progressIncrementDuration = 50L

    // The timer runs only while not loading. When loading starts, the effect leaves composition
    // and is cancelled; when loading ends, it starts again from 0.
    if (!isLoading) {
        // Keyed on selectedIndex, so any index change, whether from the timer, a swipe or a reset,
        // cancels the running countdown and starts a new one.
        LaunchedEffect(selectedIndex) {
            progress.floatValue = 0f
            // (1..100).count() is 100, so there are at most 100 delayed steps.
            repeat((1..100).count()) {
                if (isProgressBarRunning) {
                    delay(progressIncrementDuration)
                    progress.floatValue += progressIncrement
                }
            }
            progress.floatValue = 0f
            // Wraps to the first deal after the last one. With 5 items, index 4 gives (4 + 1) % 5
            // = 0, and index 1 gives 2.
            val newIndex = (selectedIndex + 1) % totalItems
            // Reports the new index to the owner first, then scrolls the row state from the
            // provider. In the carousel, the owner's scroll effect also scrolls to the same index
            // when the index changes.
            returnedSelectedIndex(newIndex)
            scrollState().scrollToItem(newIndex)
        }
    }

    // Counter with both numbers padded to two digits: index 2 of 5 gives "03/05".
    val text = "${(selectedIndex + 1).toString().padStart(2, '0')}/${totalItems.toString().padStart(2, '0')}"

    // Horizontal mode puts the bar before the counter. Vertical mode puts the counter first and
    // rotates the whole row.
    Row(
        modifier = progressIndicatorModifier,
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isVertical) {
            LinearProgressBarText(text = text)
        }

        // A fixed-width card with no elevation frames the indicator.
        AppCard(
            modifier = Modifier
                .width(AeroDimensions.aero_asset_size_4xl)
                .automationTag("featured_deals_progress_view"),
            elevation = Dimens.cardNoElevation
        ) {
            // Progress is passed as a lambda, so the indicator reads each 50 ms step itself.
            LinearProgressIndicator(
                progress = { progress.floatValue },
                color = alwaysWhite,
                trackColor = TrinityTheme.colors.divider
            )
        }

        if (!isVertical) {
            LinearProgressBarText(text = text)
        }
    }
}

/**
 * Extension function that lays the content out with swapped width and height,
 * so that it can be rotated to a vertical orientation.
 *
 * @return Modified Modifier with the swapped layout applied.
 */
private fun Modifier.vertical(): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // Reports the swapped size and centers the content in it. Example: content 100 wide and 20
        // tall gives a 20 by 100 box, placed at x = -(50 - 10) = -40 and y = -(10 - 50) = 40. Its
        // center then lands at (10, 50), the center of the box, which is the point rotate turns it
        // around.
        layout(placeable.height, placeable.width) {
            placeable.place(
                x = -(placeable.width / 2 - placeable.height / 2),
                y = -(placeable.height / 2 - placeable.width / 2)
            )
        }
    }

/**
 * Composable that displays the current and total deal count next to the progress indicator.
 */
@Composable
private fun LinearProgressBarText(text: String) {
    // White Body2Medium counter text with a fixed automation tag, used on either side of the bar.
    AppText(
        modifier = Modifier.automationTag("featured_deals_total_vs_current_count"),
        text = text,
        type = TextType.Body.Body2Medium,
        color = alwaysWhite
    )
}

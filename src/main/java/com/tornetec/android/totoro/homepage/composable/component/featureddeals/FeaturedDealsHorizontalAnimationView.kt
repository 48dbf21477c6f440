/*
 * Renders the homepage featured-deals carousel: a large card with one deal's image, city, country
 * and price, a progress bar that moves on to the next deal every five seconds, and a row of
 * thumbnails for picking a deal. The public entry point collects loading state, deals, origins and
 * offers from the view model and passes them to a private composable that owns the selected index.
 * Each child view looks up the deal at that index in the same data object. Thumbnail taps and the
 * timer both write the selected index, each change scrolls the thumbnail row to it, and clicks go
 * to the activity callback.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.Velocity
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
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
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.common.HomePageAnimatedImageView
import com.tornetec.android.totoro.homepage.composable.component.common.InspirationLocationSelectionView
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns an empty list when either the data or its deals list is null, so callers can use size
 * and getOrNull without null checks.
 */
private fun getBestDealsList(data: HPTopDealsData?) = data?.inspiredDealsList ?: emptyList()

@Composable
private fun DisplayFeaturedDealsHorizontalAnimationView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    selectableOrigins: List<AppLocationSearchItem>? = emptyList(),
    featuredDealsDashboardTitle: String,
    holidayOffers: HolidayOffersData,
    callback: IMainActivityCallback? = null,
    onNoClicked: () -> Unit = {}
) {
    // Each derived value here is keyed on data, so a new deals object rebuilds it and an equal one
    // reuses the cached result.
    val inspiredDestList by remember(data) { derivedStateOf { getBestDealsList(data) } }
    val fallbackFeaturedDeals by remember(data) {
        derivedStateOf { data?.fallbackFeaturedDeals ?: emptyList() }
    }
    val hasFallbackDeals by remember(data) {
        derivedStateOf { data?.fallbackFeaturedDeals.isNotEmptyCollection() }
    }
    // Not keyed on data, so the selection survives a deals refresh; it only goes back to 0 when
    // loading starts (see the effect below).
    var selectedIndex by remember { mutableIntStateOf(0) }
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Runs on first composition and whenever loading or the selection changes, keeping the
    // thumbnail row scrolled to the selected deal; a load resets the selection to the first deal
    // before scrolling.
    LaunchedEffect(isLoading, selectedIndex) {
        if (isLoading) {
            selectedIndex = 0
        }
        scrollState.animateScrollToItem(selectedIndex)
    }

    // Number of deals to display (online deals, fallback deals or placeholders while loading)
    val itemsCount by remember(isLoading, data) {
        // Online deals win over fallback deals, which win over placeholders: 3 online deals give
        // 3, no online deals and 4 fallback deals give 4, and loading with neither gives 5
        // shimmering placeholders.
        derivedStateOf {
            when {
                inspiredDestList.isNotEmptyCollection() -> inspiredDestList.size

                fallbackFeaturedDeals.isNotEmptyCollection() -> fallbackFeaturedDeals.size

                isLoading -> 5

                else -> 0
            }
        }
    }
    // With only one deal there is nothing to cycle through, so both the progress overlay and the
    // thumbnail row are hidden.
    val showProgress by remember(isLoading, data) { derivedStateOf { itemsCount > 1 } }
    val selectedDeal by remember(inspiredDestList, isLoading) {
        // Reads selectedIndex and hasFallbackDeals as state inside derivedStateOf, so it updates
        // on a new selection even though neither is a remember key. It is null while loading or
        // when fallback deals are shown, which leaves the crossfade target null.
        derivedStateOf {
            if (!isLoading && !hasFallbackDeals) inspiredDestList.getOrNull(selectedIndex) else null
        }
    }

    // Created again on each recomposition and attached to the thumbnail LazyRow, so scroll left
    // over after the row has scrolled is handled here before it reaches any parent.
    val nestedScrollConnection = object : NestedScrollConnection {
        // Consumes nothing before the child, so the LazyRow always gets the first chance to
        // scroll.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = Offset.Zero

        override suspend fun onPreFling(available: Velocity): Velocity {
            return super.onPreFling(available)
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Layout info is read at the time of each scroll event, so the check reflects the
            // row's current position, not the one at composition.
            val layoutInfo = scrollState.layoutInfo
            val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // This branch applies when every thumbnail fits: the first starts at offset 0 and the
            // last ends at or before the viewport end. In that case nothing is consumed and the
            // whole gesture passes to the parent.
            return if (firstVisibleItem?.index == 0 && firstVisibleItem.offset == 0 &&
                lastVisibleItem?.index == layoutInfo.totalItemsCount - 1 && lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset) {
                Offset.Zero  // Consume nothing when all the items are visible
            } else {
                Offset(available.x, 0f)  // Consume the remaining horizontal scroll
            }

        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            return super.onPostFling(consumed, available)
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        horizontalAlignment = Alignment.Start,
    ) {
        //TITLE
        DisplayFeaturedDealTitleView(
            isLoading,
            data,
            selectableOrigins,
            holidayOffers,
            onNoClicked,
            callback
        )

        //CARD
        AppCard {
            // The crossfade is keyed on the selected deal's image URL, so the large image fades
            // only when the URL changes; a missing URL is passed on as an empty string.
            Crossfade(targetState = selectedDeal?.inspiredDestination?.imageURL, label = "") { imageUrl ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(AeroDimensions.dimension1024)
                ) {
                    // The selected index is passed as the image view's index, so its click and
                    // fallback image always follow the current selection.
                    DisplayFeaturedDealImageView(
                        isLoading,
                        data,
                        imageUrl ?: "",
                        selectedIndex,
                        callback,
                        featuredDealsDashboardTitle
                    )

                    // Progress counter and bar sit at the top-left of the card; the timer inside
                    // changes the selection through the returnedSelectedIndex callback.
                    Box(
                        Modifier
                            .padding(start = AeroPaddings.padding16, top = AeroPaddings.padding8)
                            .align(Alignment.TopStart)
                    ) {
                        if (showProgress) {
                            DealLinearProgressView(
                                skipAnimation = isLoading,
                                scrollState = {
                                    scrollState
                                },
                                totalItems = itemsCount,
                                selectedIndex = selectedIndex,
                                returnedSelectedIndex = {
                                    selectedIndex = it
                                }
                            )
                        }
                    }

                    // The promo badge only appears for an online deal, because selectedDeal is
                    // null while loading or when fallback deals are shown.
                    if (selectedDeal?.isPromoFare == true) {
                        InspireDealsPromoFareBadge(
                            modifier = Modifier
                                .padding(top = AeroPaddings.padding16, end = AeroPaddings.padding16)
                                .align(Alignment.TopEnd),
                            promoFareLabel = stringResource(R.string.homepage_top_deals_card_promo)
                        )
                    }


                    // Deal details and the thumbnail row are stacked at the bottom of the card,
                    // over the large image.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding8)
                            .align(Alignment.BottomStart),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        FeaturedDealInformationView(
                            isLoading, data, hasFallbackDeals,
                            selectedIndex, callback
                        )
                        if (showProgress) {
                            LazyRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .nestedScroll(nestedScrollConnection),
                                state = scrollState,
                                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                            ) {
                                // Keys are derived from the position only, so a new deals list of
                                // the same length reuses the same item slots.
                                items(itemsCount, key = { "featured_deal_image_switcher_$it" }) { index ->
                                    val itemModifier = if (index == selectedIndex && !isLoading) {
                                        Modifier.border(
                                            AeroBorders.borderMedium,
                                            TrinityTheme.aeroColors.border.highlighted,
                                            RoundedCornerShape(AeroRadius.radius16)
                                        )
                                    } else {
                                        Modifier
                                    }
                                    // The card itself is not clickable; taps are handled by the
                                    // debounced modifier, which is turned off while loading.
                                    AppCard(
                                        itemModifier
                                            .size(AeroDimensions.dimension80)
                                            .clickableDebounce(enabled = !isLoading) {
                                                // Writing the selection restarts the progress timer,
                                                // which is keyed on selectedIndex, and also triggers
                                                // the scroll effect above, on top of the direct
                                                // scroll launched here.
                                                selectedIndex = index
                                                coroutineScope.launch {
                                                    scrollState.animateScrollToItem(selectedIndex)
                                                }
                                            },
                                        clickable = false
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
            }
        }
    }
}

/**
 * Builds the section header: the selected origin's secondary label (empty when missing), an origin
 * picker that is clickable only when more than one origin is offered, and a title and view-all
 * link that are passed only when there are no campaign offers and are null otherwise. With one
 * selectable origin the origin is not clickable; with two it is, and a tap calls onNoClicked.
 * View-all reports the selected origin to the callback.
 */
@Composable
fun DisplayFeaturedDealTitleView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    selectableOrigins: List<AppLocationSearchItem>? = emptyList(),
    holidayOffersData: HolidayOffersData,
    onNoClicked: () -> Unit = {},
    callback: IMainActivityCallback? = null,
) {
    val selectedOriginSecondaryLabel by remember(data?.selectedOrigin?.secondaryLabel) {
        derivedStateOf { data?.selectedOrigin?.secondaryLabel ?: "" }
    }
    val isMultipleOriginSelected by remember(selectableOrigins) {
        // Null or single-item lists both give false: null gives size 0, and 1 is not greater than
        // 1.
        derivedStateOf { selectableOrigins.isNotEmptyCollection() && (selectableOrigins?.size ?: 0) > 1 }
    }
    val hasNoCampaignOffers = remember(holidayOffersData) { holidayOffersData.campaignOffers.isEmpty() }

    InspirationLocationSelectionView(isLoading = isLoading,
        automationTagPrefix = "featured_deals_",
        titleRes = if (hasNoCampaignOffers) R.string.homepage_top_deals_lead else null,
        subTitleRes = R.string.homepage_top_deals_specific_origin,
        viewAllRes = if (hasNoCampaignOffers) R.string.homepage_top_deals_view_all else null,
        originLocationName = selectedOriginSecondaryLabel,
        isOriginClickable = isMultipleOriginSelected,
        onOriginClick = { onNoClicked() },
        onViewAllClick = { onDealsViewAllClick(callback, data) })
}

/**
 * Collects the view model's title, loading flag, deals, selectable origins and holiday offers with
 * lifecycle awareness and renders the carousel from them. The loading flag and deals start from
 * false and null before the first emission, so the carousel first renders as not loading and with
 * no deals.
 */
@Composable
fun FeaturedDealsHorizontalAnimationView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onNoClicked: () -> Unit = { }
) {
    // DATA
    val featuredDealsTitle by homepageViewModel.headerTitle().collectAsStateWithLifecycle()
    val isLoading by homepageViewModel.sscopBannerShown.collectAsStateWithLifecycle(false)
    val data by homepageViewModel.topDeals.collectAsStateWithLifecycle(null)
    val selectableOrigins by
        homepageViewModel.getLocationSearchResultsState().collectAsStateWithLifecycle()
    val holidayOffers by homepageViewModel.holidayOffers.collectAsStateWithLifecycle()

    // Because the loading flag starts as false, this calls hideLoadingIndicator on first
    // composition, and again each time loading turns from true to false.
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            homepageViewModel.hideLoadingIndicator()
        }
    }

    // VIEW
    DisplayFeaturedDealsHorizontalAnimationView(
        isLoading,
        data,
        selectableOrigins,
        featuredDealsTitle,
        holidayOffers,
        callback,
        onNoClicked
    )
}


/**
 * Shows the city, country and price of the selected deal, or the fallback title
 */
@Composable
fun FeaturedDealInformationView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    fallbackExists: Boolean = false,
    selectedIndex: Int = 0,
    callback: IMainActivityCallback? = null
) {
    // Looks up the deal directly in the online list by index; if the index is past the end, the
    // city and country are skipped and the price gets null values.
    val selectedDeal by remember(data, selectedIndex) {
        derivedStateOf { data?.inspiredDealsList?.getOrNull(selectedIndex) }
    }

    // When fallback deals exist, only the generic fallback title is shown, whatever the selected
    // index.
    if (!fallbackExists) {
        // City name
        selectedDeal?.inspiredDestination?.cityName?.let { inspiredDestinationCityName ->
            AppText(
                modifier = Modifier
                    .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                    .automationTag("featured_deals_city_name"),
                text = inspiredDestinationCityName,
                textType = AeroTextType.Headline.XL,
                color = TrinityTheme.aeroColors.text.inverse,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // Country name
        selectedDeal?.inspiredDestination?.countryName?.let { inspiredDestinationCountryName ->
            Row(
                modifier = Modifier.shimmer(visible = isLoading, color = ShimmerColor.DARK),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The end padding on the icon provides the gap before the country name, since the
                // row has no spacing arrangement.
                AppIconSquare(
                    resId = R.drawable.icon_location,
                    modifier = Modifier
                        .height(AeroDimensions.dimension20)
                        .padding(end = AeroPaddings.padding24)
                        .automationTag("featured_deals_location_icon"),
                    color = TrinityTheme.aeroColors.text.inverse
                )
                AppText(
                    modifier = Modifier.automationTag("featured_deals_country_name"),
                    textType = AeroTextType.Headline.MD,
                    text = inspiredDestinationCountryName,
                    color = TrinityTheme.aeroColors.text.inverse,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Price info button
        AppButton(
            modifier = Modifier
                .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                .automationTag("featured_deals_price_info"),
            text = stringResource(R.string.bestdeals_from_price_text) + " " + formatAmount(
                selectedDeal?.price, selectedDeal?.currency?.uppercase().orDash(), true
            ),
            size = AppButtonSize.SMALL,
            icon = R.drawable.icon_flight,
            iconPosition = AppButtonIconPosition.END,
            onClick = { onBestDealCardClick(callback, data, selectedIndex, selectedDeal) },
        )

    } else {
        AppText(
            modifier = Modifier
                .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                .automationTag("featured_deals_horizontal_fallback_view_title"),
            text = stringResource(R.string.homepage_top_deals_fallback),
            textType = AeroTextType.Headline.XL,
            color = TrinityTheme.aeroColors.text.inverse
        )
    }
}

/**
 * Forwards the selected origin, the deal's city code and name, the deal itself and its index to
 * the callback. Any of these can be null, and nothing happens when there is no callback.
 */
private fun onBestDealCardClick(
    callback: IMainActivityCallback?,
    data: HPTopDealsData?,
    selectedIndex: Int,
    selectedDeal: BestDeal?
) {
    callback?.onBestDealClicked(
        data?.selectedOrigin,
        selectedDeal?.inspiredDestination?.cityCode,
        selectedDeal?.inspiredDestination?.cityName,
        selectedDeal,
        selectedIndex
    )
}

/**
 * Shows the large card image for the deal at index. The image URL is supplied by the caller, while
 * the fallback drawable and the click target are worked out here. When fallback deals exist, a tap
 * opens the view-all flow for the selected origin; otherwise it opens the deal at index.
 */
@Composable
fun DisplayFeaturedDealImageView(
    isLoading: Boolean = false,
    data: HPTopDealsData?,
    targetImage: String,
    index: Int,
    callback: IMainActivityCallback? = null,
    title: String?,
) {
    val fallbackFeaturedDeals by remember(data) { derivedStateOf { data?.fallbackFeaturedDeals } }
    val selectedDeal by remember(data, index) {
        derivedStateOf { data?.inspiredDealsList?.getOrNull(index) }
    }

    // Picks the fallback deal image at this index if there is one, otherwise the generic bestdeals
    // drawable: with 3 fallback images, index 1 uses the second one, and an index of 3 or more
    // uses the drawable.
    val promoDealImage = if (fallbackFeaturedDeals.isNotEmptyCollection() && fallbackFeaturedDeals?.getOrNull(index) != null) {
        fallbackFeaturedDeals?.getOrNull(index)
    } else {
        R.drawable.fallback_aggregator_bestdeals
    }
    // The flag passed as isOnline is true exactly when fallback deals exist.
    val isOnline = fallbackFeaturedDeals.isNotEmptyCollection()

    HomePageAnimatedImageView(
        isLoading,
        title,
        targetImage,
        isOnline,
        fallbackImageRes = promoDealImage,
        label = "FeaturedDealImage",
        automationTag = "featured_deals_",
        showGradient = fallbackFeaturedDeals.isNotEmptyCollection() || targetImage.isNotNullOrEmpty(),
        onClick = {
            if (fallbackFeaturedDeals.isNotEmptyCollection()) {
                onDealsViewAllClick(callback, data)
            } else {
                onBestDealCardClick(callback, data, index, selectedDeal)
            }
        }
    )
}

/**
 * Used both by the header's view-all link and by taps on the large image when fallback deals are
 * shown; nothing happens without a callback.
 */
private fun onDealsViewAllClick(
    callback: IMainActivityCallback?, data: HPTopDealsData?
) {
    callback?.onDestinationLocationSelected(data?.selectedOrigin)
}

/**
 * Thumbnail of a deal, dimmed when it is not the selected one
 */
@Composable
fun FeaturedDealBottomImageView(
    isLoading: Boolean = false,
    data: HPTopDealsData? = null,
    index: Int = 0,
    isSelected: Boolean = false,
) {
    // The two lists are keyed separately, so a change to one does not rebuild the cached value of
    // the other.
    val inspiredDealsList by remember(data?.inspiredDealsList) {
        derivedStateOf { data?.inspiredDealsList ?: emptyList() }
    }
    val fallbackFeaturedDeals by remember(data?.fallbackFeaturedDeals) {
        derivedStateOf { data?.fallbackFeaturedDeals }
    }

    Box(
        Modifier.shimmer(visible = isLoading, color = ShimmerColor.DARK)
    ) {
        val fallbackImages = fallbackFeaturedDeals

        // Fallback images are drawable resource ids and win over online deals. Online deals load
        // from their image URL, falling back to a placeholder. An index beyond the chosen list
        // draws nothing inside the shimmer box, which is what the 5 loading placeholders show when
        // there is no data yet.
        when {
            fallbackImages.isNotEmptyCollection() -> {
                fallbackImages?.getOrNull(index)?.let { fallbackDealImageId ->
                    Image(
                        painter = painterResource(id = fallbackDealImageId),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            else -> {
                inspiredDealsList.getOrNull(index)?.let { deal ->
                    ImgStaticUrlImage(
                        deal.inspiredDestination?.imageURL ?: "",
                        placeholderRes = R.drawable.fallback_aggregator_bestdeals,
                        modifier = Modifier
                            .fillMaxSize()
                            .automationTag("featured_deals_${index}_vertical_image")
                    )
                }
            }
        }

        // The caller passes false for every thumbnail while loading, so all placeholders are
        // dimmed.
        if (!isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TrinityTheme.aeroColors.background.overlay.copy(alpha = AeroOpacities.opacity48Pct))
            )
        }
    }
}

/**
 * Runs the auto-advance timer and draws the "current/total" counter beside a thin progress bar.
 * When the timer finishes it reports the next index through returnedSelectedIndex; the parent then
 * changes selectedIndex, which restarts the timer for that deal, so the carousel keeps cycling.
 * The only caller in this file composes it only when there are at least two items, so the modulo
 * below never divides by zero there.
 */
@Composable
fun DealLinearProgressView(
    skipAnimation: Boolean = false,
    scrollState: () -> LazyListState,
    totalItems: Int,
    selectedIndex: Int,
    vertical: Boolean = true,
    returnedSelectedIndex: (Int) -> Unit
) {
    // Progress runs from 0 to 1 and is reset to 0 at the start and end of each run, so every
    // deal's bar starts empty.
    var currentProgress by remember {
        mutableFloatStateOf(0f)
    }
    // Stops further increments once the bar is full, in case float rounding reaches 1 before the
    // hundredth step.
    val targetProgressValue by
        remember { derivedStateOf { currentProgress < 1f } }

    // In vertical mode the row gets swapped layout bounds and is then drawn rotated by -90
    // degrees, so the horizontal bar stands upright in a slot of the right size.
    val modifier = if (vertical) Modifier.rotateLayoutVertically().rotate(-90f) else Modifier

    // While skipping (during loading) no timer runs, so the selection stays put and the bar does
    // not move.
    if (!skipAnimation) {
        // The effect is keyed on selectedIndex, so a tap on a thumbnail cancels the running
        // countdown and starts a new one for the tapped deal, which begins from an empty bar.
        LaunchedEffect(selectedIndex) {
            currentProgress = 0f
            // Fills the progress in 100 steps of 50 ms, then moves to the next deal
            repeat(100) {
                if (targetProgressValue) {
                    delay(50)
                    currentProgress += 0.01f
                }
            }
            // After about five seconds (100 steps of 50 ms) the bar is cleared before the
            // selection moves on.
            currentProgress = 0f

            // Wraps from the last deal back to the first: with 5 deals, index 4 becomes (4 + 1) %
            // 5 = 0.
            val newSelectedIndex = (selectedIndex + 1) % totalItems
            returnedSelectedIndex(newSelectedIndex)
            // The list state is fetched through the lambda at this point, so the current state
            // object is used for the scroll.
            scrollState().animateScrollToItem(newSelectedIndex)
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            AeroPaddings.padding16
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both numbers are padded to two digits: the third of five deals reads "03/05".
        val text = "${(selectedIndex + 1).toString().padStart(2, '0')}/${totalItems.toString().padStart(2, '0')}"

        // The counter comes before the bar in vertical mode and after it in horizontal mode.
        if (vertical) {
            LinearProgressBarText(text)
        }

        AppCard(
            Modifier
                .width(AeroDimensions.dimension80)
                .automationTag("featured_deals_progress_view"),
            elevationDp = AeroElevations.elevation0
        ) {
            LinearProgressIndicator(
                progress = { currentProgress },
                color = TrinityTheme.aeroColors.text.inverse,
                trackColor = TrinityTheme.aeroColors.background.neutral
            )
        }

        if (!vertical) {
            LinearProgressBarText(text)
        }
    }
}

/**
 * Lays the content out with swapped width and height, to be combined with a 90 degrees rotation
 */
private fun Modifier.rotateLayoutVertically() = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Reports the content's height as width and width as height, then shifts it so both centres
    // match: content of 200 by 40 gets a 40 by 200 slot and is placed at x = -(100 - 20) = -80, y
    // = -(20 - 100) = 80, which puts its centre at (20, 100), the centre of the slot.
    layout(placeable.height, placeable.width) {
        placeable.place(
            x = -(placeable.width / 2 - placeable.height / 2),
            y = -(placeable.height / 2 - placeable.width / 2)
        )
    }
}

/**
 * Draws the counter text in inverse colour with a fixed automation tag, so tests can find it in
 * either orientation.
 */
@Composable
private fun LinearProgressBarText(text: String) {
    AppText(
        modifier = Modifier.automationTag("featured_deals_total_vs_current_count"),
        text = text,
        textType = AeroTextType.Body.SM.Medium,
        color = TrinityTheme.aeroColors.text.inverse
    )
}

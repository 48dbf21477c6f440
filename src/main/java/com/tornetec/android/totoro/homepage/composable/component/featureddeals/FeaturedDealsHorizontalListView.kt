/*
 * Renders the homepage's featured deals section: a title row, followed by either one fallback card
 * or a horizontally scrolling row of square deal cards. The public entry point collects the
 * loading flag, top deals, location results and holiday offers from the view model as
 * lifecycle-aware state. It hands them to a private renderer, which derives the deal list and
 * picks the branch. Each deal card stacks an image with a gradient or shimmer overlay, an optional
 * promo badge, and a bottom-aligned block of place and price. Taps go to the optional activity
 * callback, and a nested scroll connection decides whether leftover horizontal drags reach parent
 * scrollers.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.common.homePageVerticalDealsDestinationsGradient
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

import java.util.Locale

/**
 * Entry point that turns view model flows into plain values for the stateless renderer below.
 * Collection pauses while the lifecycle is below the started state.
 */
@Composable
fun FeaturedDealsHorizontalListView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onViewAllClick: () -> Unit = {},
) {
    // The loading flag comes from sscopBannerShown and reads false until that flow emits.
    val isLoading by homepageViewModel.sscopBannerShown.collectAsStateWithLifecycle(false)
    // Starts as null, so the first frames render with an empty deal list and therefore the
    // fallback card.
    val topDeals by homepageViewModel.topDeals.collectAsStateWithLifecycle(null)
    // Called without an initial value, so this and the holiday offers must be state flows whose
    // current value is read at once.
    val locationItems by homepageViewModel.getLocationSearchResultsState().collectAsStateWithLifecycle()
    val holidayOffers by homepageViewModel.holidayOffers.collectAsStateWithLifecycle()

    // The effect restarts on every change of isLoading. It also runs on first composition, so an
    // initial false asks the view model to hide its loading indicator straight away.
    LaunchedEffect(isLoading) {
        if (!isLoading) {
            homepageViewModel.hideLoadingIndicator()
        }
    }

    // hideDeals is not passed, so it takes its default of false and the section is always drawn
    // from this entry point.
    DisplayFeaturedDealsHorizontalView(
        isLoading = isLoading,
        topDeals = topDeals,
        locationItems = locationItems,
        holidayOffers = holidayOffers,
        callback = callback,
        onViewAllClick = onViewAllClick,
    )
}

/**
 * Stateless renderer; every input arrives as a parameter, and only the scroll position is kept
 * here.
 */
@Composable
private fun DisplayFeaturedDealsHorizontalView(
    isLoading: Boolean = false,
    hideDeals: Boolean = false,
    topDeals: HPTopDealsData? = null,
    locationItems: List<AppLocationSearchItem> = emptyList(),
    holidayOffers: HolidayOffersData,
    callback: IMainActivityCallback? = null,
    onViewAllClick: () -> Unit = {},
) {
    // Recomputed only when topDeals changes; a null topDeals or a null list both yield an empty
    // list.
    val deals by remember(topDeals) {
        derivedStateOf { topDeals?.inspiredDealsList ?: listOf() }
    }
    // Keyed on the derived list, so the emptiness flag follows it.
    val emptyDeals by remember(deals) {
        derivedStateOf { deals.isEmpty() }
    }
    // Shared between the LazyRow and the scroll connection, which reads its layout info to find
    // the edges.
    val listState: LazyListState = rememberLazyListState()
    // Consumes the horizontal post-scroll unless the whole list fits in the viewport
    val listScrollConnection = object : NestedScrollConnection {
        // Takes nothing before the row scrolls, so the row always gets the first chance at the
        // drag.
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource,
        ): Offset = Offset.Zero

        // Receives only what the row could not use, such as the remainder of a fling or a drag
        // past either edge.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            val layoutInfo = listState.layoutInfo
            val firstVisible = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
            // False when no items are visible. It is also false once the row is scrolled at all:
            // after a 20 px drag, item 0 reports an offset of -20.
            val isAtStart = firstVisible?.index == 0 && firstVisible.offset == 0
            // The last item counts as at the end only when it ends at or before the viewport end.
            // For example, with viewportEndOffset 1000 and an item size of 300, its offset must be
            // at most 700.
            val isAtEnd =
                lastVisible?.index == layoutInfo.totalItemsCount - 1 && lastVisible.offset + lastVisible.size <= layoutInfo.viewportEndOffset
            // When the whole list fits, both flags are true and nothing is consumed, so parents
            // get the leftover drag. Otherwise all leftover x is kept here while y is returned as
            // 0, so vertical leftover still passes on.
            return if (!(isAtStart && isAtEnd)) {
                Offset(available.x, 0f)
            } else {
                Offset.Zero
            }
        }
    }
    // With hideDeals true, nothing at all is emitted, not even the title.
    if (!hideDeals) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        ) {
            // The title row receives every input, including the location results and holiday
            // offers that the deal cards themselves never use.
            DisplayFeaturedDealTitleView(
                isLoading,
                topDeals,
                locationItems,
                holidayOffers,
                onViewAllClick,
                callback,
            )

            // No deals, including while topDeals is still null, shows a single static card instead
            // of the row.
            if (deals.isEmpty() && emptyDeals) {
                // Local drawable used as the fallback image, cropped to fill the 160-high card.
                val imageRes = R.drawable.top_deals_empty
                AppCard {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AeroDimensions.dimension160),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A tap forwards the selected origin, which is null when topDeals itself
                        // is null.
                        Image(
                            painter = painterResource(imageRes),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .automationTag("wallet_button_animated_fallbackimage")
                                .clickableDebounce(
                                    onClick = {
                                        callback?.onDestinationLocationSelected(topDeals?.selectedOrigin)
                                    },
                                ),
                            contentScale = ContentScale.Crop,
                        )
                        // Drawn after the image, so it sits on top in the Box. The lead and
                        // view-all texts fill the city and price slots, and they shimmer while
                        // loading.
                        FeatureDealInfoView(
                            modifier = Modifier.fillMaxSize(),
                            cityName = stringResource(R.string.homepage_top_deals_lead),
                            price = stringResource(R.string.homepage_top_deals_view_all),
                            isLoading = isLoading,
                        )
                    }
                }
            } else {
                // Uses the shared listState, so the scroll connection sees this row's layout.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
                    modifier = Modifier
                        .fillMaxWidth()
                        .nestedScroll(listScrollConnection),
                    state = listState,
                ) {
                    // The index feeds both the per-item test tag and the click callback.
                    itemsIndexed(deals) { index, deal ->
                        val dealCurrencyCode = deal.currency?.uppercase(Locale.ROOT)
                        // Joins the from-price text, a space and the formatted amount. The
                        // currency is uppercased with Locale.ROOT so the code does not depend on
                        // the device locale. A null currency goes through orDash before
                        // formatting.
                        val label =
                            "${stringResource(R.string.bestdeals_from_price_text)} ${formatAmount(
                                deal.price,
                                dealCurrencyCode.orDash(),
                                true,
                            )}"
                        // Each card is a fixed 160 square; the image, badge and info block all
                        // stack inside it.
                        AppCard {
                            Box(modifier = Modifier.size(AeroDimensions.dimension160)) {
                                val dealDisplayImageURL = deal.inspiredDestination?.imageURL
                                // A null image URL becomes an empty string, and showGradient is
                                // then false, so such a card gets the shimmer branch of the
                                // overlay.
                                HorizontalDealImageView(
                                    isLoading = isLoading,
                                    imageUrl = dealDisplayImageURL.orEmpty(),
                                    tagPrefix = "featured_deals_horizontal_item_$index",
                                    showGradient = deal.inspiredDestination?.imageURL.isNotNullOrEmpty(),
                                    onClick = {
                                        if (emptyDeals) {
                                            // Same action as the fallback card, taken only when
                                            // emptyDeals reads true at the moment of the tap.
                                            callback?.onDestinationLocationSelected(topDeals?.selectedOrigin)
                                        } else {
                                            // Reports the origin, destination city code and name,
                                            // the whole deal and its position in the row.
                                            callback?.onBestDealClicked(
                                                topDeals?.selectedOrigin,
                                                deal.inspiredDestination?.cityCode,
                                                deal.inspiredDestination?.cityName,
                                                deal,
                                                index,
                                            )
                                        }
                                    },
                                )
                                // The badge is placed 32 from the card's top-start corner and is
                                // drawn over the image.
                                if (deal.isPromoFare) {
                                    InspireDealsPromoFareBadge(
                                        Modifier
                                            .padding(start = AeroPaddings.padding32, top = AeroPaddings.padding32)
                                            .align(Alignment.TopStart),
                                        stringResource(R.string.homepage_top_deals_card_promo),
                                    )
                                }

                                val dealCityName = deal.inspiredDestination?.cityName
                                val dealCountryName = deal.inspiredDestination?.countryName
                                // The info block is omitted only when both names are missing.
                                // "Paris" and "France" give "Paris, France", and a country alone
                                // gives just the country. A city without a country gives just the
                                // city.
                                if (dealCityName.isNotNullOrEmpty() || dealCountryName.isNotNullOrEmpty()) {
                                    // The "city, " prefix is only shown together with a country name
                                    val cityPrefix =
                                        if (dealCountryName.isNotNullOrEmpty()) "${dealCityName.orEmpty()}, " else dealCityName.orEmpty()
                                    // The formatted label fills the price line, and the place text
                                    // shimmers together with it while loading.
                                    FeatureDealInfoView(
                                        modifier = Modifier.fillMaxSize(),
                                        cityName = "$cityPrefix${dealCountryName.orEmpty()}",
                                        price = label,
                                        isLoading = isLoading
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

/**
 * Draws the card image and an overlay into the caller's Box. Because it emits two children there,
 * the overlay stacks on the image.
 */
@Composable
private fun HorizontalDealImageView(
    isLoading: Boolean = false,
    imageUrl: String,
    tagPrefix: String,
    showGradient: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The image, and with it the only click target, is composed only once loading has finished.
    if (!isLoading) {
        // The tag appends directly to the prefix with no separator, so item 0 is tagged
        // featured_deals_horizontal_item_0animated_image.
        ImgStaticUrlImage(
            url = imageUrl,
            placeholderRes = R.drawable.national_min_gradient,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("${tagPrefix}animated_image")
                .clickableDebounce(onClick = { onClick() }),
            scale = ContentScale.Crop
        )
    }

    // Overlay: gradient over a loaded image, shimmer otherwise
    Box(modifier = Modifier
        .fillMaxSize()
        .then(
            if (showGradient && !isLoading) {
                // Gradient applies only to a loaded card that has an image URL.
                Modifier
                    .background(homePageVerticalDealsDestinationsGradient())
            } else {
                // Shimmer is requested with the current loading flag, so a loaded card without an
                // image passes false here.
                Modifier
                    .shimmer(
                        isLoading,
                        RoundedCornerShape(AeroRadius.radius8),
                        ShimmerColor.LIGHT,
                        AeroDimensions.dimension160,
                    )
            }
        )
    )
}

/**
 * Text block placed over a card. The caller's modifier sizes the outer Box, and the text column is
 * anchored to its bottom.
 */
@Composable
private fun FeatureDealInfoView(
    modifier: Modifier,
    cityName: String,
    price: String,
    isLoading: Boolean,
) {
    // Description Column
    Box(
        modifier = modifier
    ) {
        // Aligned to the bottom-start of the Box, so the text rests at the card bottom with 32
        // padding on every side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding32)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Place line, one line only and ellipsized when too long, with a dark shimmer while
            // loading.
            AppText(
                modifier = Modifier
                    .shimmer(isLoading, color = ShimmerColor.DARK)
                    .automationTag("featured_deals_city_name"),
                text = cityName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = TrinityTheme.aeroColors.text.primary
            )
            // Price or secondary line in small bold body type, also single-line, and it shimmers
            // with the line above.
            AppText(
                modifier = Modifier
                    .shimmer(isLoading, color = ShimmerColor.DARK)
                    .automationTag("featured_deals_price"),
                type = AeroTextType.Body.SM.Bold,
                text = price,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = TrinityTheme.aeroColors.text.primary
            )
        }
    }
}

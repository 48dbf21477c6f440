/*
 * Renders the homepage featured-deals strip. FeaturedDealsHorizontalListView collects loading,
 * error, deals and origin-location flows from HomepageViewModel and passes their current values to
 * DisplayFeaturedDealsHorizontalView. That view draws nothing when there is an error; otherwise it
 * draws a title row and then either a single fallback card or a LazyRow of deal cards. Each deal
 * card layers HorizontalDealImageView, an optional promo badge and FeatureDealInfoView's two white
 * text lines. Taps go to the nullable IMainActivityCallback, so with a null callback they do
 * nothing. The nested-scroll connection reads the same LazyListState the row is given, so the two
 * must stay paired.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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

import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.apolloclient.model.homepage.HPAirportData
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.booking.feature.extension.format
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.common.homePageVerticalDealsDestinationsGradient
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Stateless rendering of the section. Every parameter has a default so previews can pass only what
 * they need. When isError is true it emits no UI at all, not even the title.
 */
@Composable
internal fun DisplayFeaturedDealsHorizontalView(
    isLoading: Boolean = false,
    isError: Boolean = false,
    data: HPTopDealsData? = null,
    originLocations: List<AppLocationSearchItem> = emptyList(),
    callback: IMainActivityCallback? = null,
    onViewAllClick: () -> Unit = {}
) {
    // Keyed on data, so a new HPTopDealsData instance rebuilds the derived list. A null data or
    // null deals both yield an empty list, which selects the fallback card below.
    val deals by remember(data) {
        derivedStateOf { data?.deals.orEmpty() }
    }
    // Rebuilt whenever the deals list reference changes; true exactly when there is no deal to
    // show.
    val isEmptyState by remember(deals) {
        derivedStateOf { deals.isEmpty() }
    }
    // Shared by the LazyRow and the nested-scroll connection, which reads its layoutInfo to decide
    // whether the row is at both ends.
    val scrollState = rememberLazyListState()
    // Only lets horizontal scroll through to the parent unless the whole row already fits
    val nestedScrollConnection = object : NestedScrollConnection {
        // Claims nothing before the row scrolls, so the LazyRow always gets the first chance to
        // consume a drag.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return Offset.Zero
        }

        // Receives whatever delta the row did not use. The returned Offset is the part this
        // connection claims; anything it does not claim is passed on to outer nested-scroll
        // parents.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Snapshot of the current layout. visibleItemsInfo is empty before the first layout or
            // with no items, which makes both edge flags false.
            val layoutInfo = scrollState.layoutInfo
            val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()

            // At the start only when item 0 is visible with zero offset; a first item partly
            // scrolled off the left has a negative offset and fails this test.
            val isAtStart = firstVisibleItem != null &&
                    firstVisibleItem.index == 0 &&
                    firstVisibleItem.offset == 0

            // The end test compares pixels: the last item must end at or before
            // viewportEndOffset. For example, offset 600 plus size 120 against a viewport end of
            // 720 counts as at the end.
            val isAtEnd = lastVisibleItem != null &&
                    lastVisibleItem.index == layoutInfo.totalItemsCount - 1 &&
                    lastVisibleItem.offset + lastVisibleItem.size <= layoutInfo.viewportEndOffset

            // Both flags hold only when every item is fully visible at once, such as two cards on
            // a wide screen. In that case the leftover delta is left unclaimed and continues to
            // the parents.
            return if (isAtStart && isAtEnd) {
                Offset.Zero
            } else {
                // In every other case, including a row resting at one end, all leftover horizontal
                // delta is claimed here while vertical leftover is not. A sideways overscroll at
                // an edge therefore stops here, but vertical movement can still travel outward.
                Offset(x = available.x, y = 0f)
            }
        }
    }
    // Only an error hides the section; loading keeps it visible and just switches children to
    // shimmer.
    if (!isError) {
        Column(
            modifier = Modifier.padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
            horizontalAlignment = Alignment.Start
        ) {
            // The title row is drawn in both the empty and the list case, with the same origin
            // list and callbacks.
            DisplayFeaturedDealTitleView(
                isLoading = isLoading,
                data = data,
                originLocations = originLocations,
                onViewAllClick = onViewAllClick,
                callback = callback
            )
            // Fallback card when no deals are available. While data is still null during a first
            // load this branch is also taken, and its text shimmers because isLoading is passed
            // through.
            if (deals.isEmpty() && isEmptyState) {
                // fallback
                AppCard {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(height = AeroDimensions.aero_size_xs),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The whole fallback image is the tap target. It opens the view-all flow
                        // with the current selected origin, which is null when data is null.
                        Image(
                            modifier = Modifier
                                .fillMaxSize()
                                .automationTag("wallet_button_animated_fallbackimage")
                                .clickableDebounce {
                                    callback?.onFeaturedDealsViewAllClick(
                                        selectedOrigin = data?.selectedOrigin
                                    )
                                },
                            painter = painterResource(id = R.drawable.featured_deal_fallback_visual_3),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )

                        // Drawn after the image, so its text sits on top inside the Box. Both
                        // strings come from resources rather than from deal data.
                        FeatureDealInfoView(
                            modifier = Modifier.fillMaxSize(),
                            topText = stringResource(id = R.string.homepage_top_deals_lead),
                            bottomText = stringResource(id = R.string.homepage_top_deals_view_all),
                            isLoading = isLoading
                        )
                    }
                }
            } else {
                // Row of deal cards. It is wired to the shared scrollState and the connection
                // above, so edge detection reflects this list.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .nestedScroll(nestedScrollConnection),
                    state = scrollState,
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs),
                    reverseLayout = false
                ) {
                    // index is the deal's position in the list; it feeds both the automation tag
                    // and the position reported on click. The price line joins the resource
                    // prefix, a space and the formatted price. The currency is upper-cased before
                    // orDash, so "eur" is passed as "EUR".
                    itemsIndexed(deals) { index, deal ->
                        val priceText = stringResource(id = R.string.bestdeals_from_price_text) +
                                " " + deal.price.format(
                            deal.currency.uppercase().orDash(),
                            true
                        )
                        AppCard {
                            // A fixed aero_size_xs square whose children stack in order: image,
                            // then the optional badge, then the text overlay.
                            Box(
                                modifier = Modifier.size(size = AeroDimensions.aero_size_xs),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // hasImage is false for a null or empty URL. The empty string
                                // still goes to the image loader, and the overlay takes its
                                // shimmer branch instead of the gradient.
                                HorizontalDealImageView(
                                    isLoading = isLoading,
                                    imageUrl = deal.destination.imageURL.orEmpty(),
                                    tag = "featured_deals_horizontal_item_$index",
                                    hasImage = deal.destination.imageURL.isNotNullOrEmpty(),
                                    onClick = {
                                        if (isEmptyState) {
                                            callback?.onFeaturedDealsViewAllClick(
                                                selectedOrigin = data?.selectedOrigin
                                            )
                                        } else {
                                            // Reports the tapped deal with its destination city
                                            // code and name, the whole deal object and its list
                                            // index.
                                            callback?.onFeaturedDealsItemClick(
                                                selectedOrigin = data?.selectedOrigin,
                                                selectedDestinationAirportCode = deal.destination.cityCode,
                                                selectedDestinationAirportName = deal.destination.cityName,
                                                deal = deal,
                                                position = index
                                            )
                                        }
                                    }
                                )
                                // Badge only for promo fares. In the preview the first deal shows
                                // it and the second, a flex fare, does not.
                                if (deal.fareType == FareType.PROMO_FARE) {
                                    InspireDealsPromoFareBadge(
                                        modifier = Modifier
                                            .padding(
                                                start = AeroSpacings.aero_space_sm,
                                                top = AeroSpacings.aero_space_sm
                                            )
                                            .align(alignment = Alignment.TopStart),
                                        label = stringResource(R.string.homepage_top_deals_card_promo)
                                    )
                                }
                                // The text overlay is skipped when both city and country names are
                                // null or empty, leaving only the image.
                                if (deal.destination.cityName.isNotNullOrEmpty() || deal.destination.countryName.isNotNullOrEmpty()) {
                                    // The country part is appended only when it is present. With
                                    // the preview data, city "MRS" and country "France" give "MRS,
                                    // France"; with a null country the text is just "MRS".
                                    FeatureDealInfoView(
                                        modifier = Modifier
                                            .fillMaxSize(),
                                        topText = deal.destination.cityName.orEmpty() + (", " + deal.destination.countryName)
                                            .takeIf { deal.destination.countryName.isNotNullOrEmpty() }
                                            .orEmpty(),
                                        bottomText = priceText,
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
 * Two single-line white labels placed at the bottom-left of the area the caller's modifier gives.
 * Both shimmer with the dark colour while isLoading, and longer text is cut with an ellipsis.
 */
@Composable
internal fun FeatureDealInfoView(
    modifier: Modifier,
    topText: String,
    bottomText: String,
    isLoading: Boolean
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth plus BottomStart alignment inside the Box puts the text block along the
        // bottom edge, over the image's gradient.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = AeroSpacings.aero_space_sm)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(
                        isVisible = isLoading,
                        color = ShimmerColor.DARK
                    )
                    .automationTag("featured_deals_city_name"),
                text = topText,
                color = alwaysWhite,
                type = TextType.Body.Body1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Second line in the bold style; callers pass either the price text or the view-all
            // label here.
            AppText(
                modifier = Modifier
                    .shimmer(
                        isVisible = isLoading,
                        color = ShimmerColor.DARK
                    )
                    .automationTag("featured_deals_price"),
                text = bottomText,
                color = alwaysWhite,
                type = TextType.Body.Body2Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Public entry point. It only turns the view model's flows into lifecycle-aware state and forwards
 * their values, so collection pauses while the lifecycle is below STARTED.
 */
@Composable
fun FeaturedDealsHorizontalListView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    onViewAllClick: () -> Unit = {},
) {
    // Until each flow emits, its initial value is used: not loading, no error, null deals and an
    // empty origin list. Together these render the fallback card without shimmer.
    val isLoading = homepageViewModel.dealsLoadingState.collectAsStateWithLifecycle(initialValue = false)
    val isError = homepageViewModel.dealsErrorState.collectAsStateWithLifecycle(initialValue = false)
    val topDeals = homepageViewModel.featuredDealsState.collectAsStateWithLifecycle(initialValue = null)

    val originLocations =
        homepageViewModel.originLocationsForTopDeals.collectAsStateWithLifecycle(initialValue = listOf())
    DisplayFeaturedDealsHorizontalView(
        isLoading = isLoading.value,
        isError = isError.value,
        data = topDeals.value,
        originLocations = originLocations.value,
        callback = callback,
        onViewAllClick = onViewAllClick
    )
}

/**
 * Draws the card image only when not loading, so no image is requested while loading. It always
 * lays a full-size overlay Box on top.
 */
@Composable
internal fun HorizontalDealImageView(
    isLoading: Boolean = false,
    imageUrl: String,
    tag: String,
    hasImage: Boolean = false,
    onClick: () -> Unit = {},
) {
    if (isLoading.not()) {
        // generic_destination is passed as the second argument and is also what the error slot
        // draws when the URL fails to load. The tag is joined without a separator, so index 0
        // gives "featured_deals_horizontal_item_0animated_image". Taps are debounced.
        ImgStaticUrlImage(
            imageUrl,
            R.drawable.generic_destination,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(size = AeroDimensions.aero_size_xs)
                .automationTag(tag + "animated_image")
                .clickableDebounce { onClick() },
            error = {
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = R.drawable.generic_destination),
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
            }
        )
    }
    // Overlay covering the card. It uses the gradient when a real image is showing; otherwise it
    // uses the shimmer modifier driven by isLoading, with rounded corners and aero_size_lg height.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (hasImage && isLoading.not()) {
                    Modifier.background(
                        brush = homePageVerticalDealsDestinationsGradient(),
                    )
                } else {
                    Modifier.shimmer(
                        isVisible = isLoading,
                        color = ShimmerColor.LIGHT,
                        shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong),
                        height = AeroDimensions.aero_size_lg
                    )
                }
            )
    )
}

/*
 * Previews
 *
 * */

@AppPreview
@Composable
private fun PreviewFeaturedDealsHorizontalView() {
    // Preview of the list state with two deals; only the first, a promo fare, shows the badge.
    AppTheme {
        DisplayFeaturedDealsHorizontalView(
            data = HPTopDealsData(
                deals = listOf(
                    HomePageInspirationTopDeal(
                        destination = HPAirportData(
                            cityCode = "MRS",
                            cityName = "MRS",
                            countryCode = "MRS",
                            stationCode = "MRS",
                            stationType = "MRS",
                            placeCode = null,
                            cityShortLabel = null,
                            countryName = "France",
                            imageURL = "https://images.example/destinations/promo/DE015.jpg",
                            lon = null,
                            lat = null,
                        ),
                        origin = HPAirportData(
                            cityCode = "MAD",
                            cityName = "MAD",
                            countryCode = "MAD",
                            stationCode = "MAD",
                            stationType = "MAD",
                            placeCode = null,
                            cityShortLabel = null,
                            countryName = "France",
                            imageURL = null,
                            lon = null,
                            lat = null,
                        ),
                        price = 105.0,
                        date = "2024-06-01",
                        currency = "EUR",
                        fareType = FareType.PROMO_FARE,
                        cabinClass = "ECONOMY",
                    ),
                    HomePageInspirationTopDeal(
                        destination = HPAirportData(
                            cityCode = "SEL",
                            cityName = "SEL",
                            countryCode = "SEL",
                            stationCode = "SEL",
                            stationType = "SEL",
                            placeCode = null,
                            cityShortLabel = null,
                            countryName = "South Korea",
                            imageURL = "https://images.example/destinations/seoul.png",
                            lon = null,
                            lat = null,
                        ),
                        origin = HPAirportData(
                            cityCode = "MAD",
                            cityName = "MAD",
                            countryCode = "MAD",
                            stationCode = "MAD",
                            stationType = "MAD",
                            placeCode = null,
                            cityShortLabel = null,
                            countryName = "France",
                            imageURL = null,
                            lon = null,
                            lat = null,
                        ),
                        price = 100.0,
                        date = "2024-06-01",
                        currency = "EUR",
                        fareType = FareType.FLEX_FARE,
                        cabinClass = "ECONOMY",
                    )
                )
            )
        )
    }
}

@AppPreview
@Composable
private fun PreviewFeaturedDealsHorizontalLoadingView() {
    // Loading preview with no data. It takes the fallback-card branch, and that card's text
    // shimmers.
    AppTheme {
        DisplayFeaturedDealsHorizontalView(
            isLoading = true
        )
    }
}

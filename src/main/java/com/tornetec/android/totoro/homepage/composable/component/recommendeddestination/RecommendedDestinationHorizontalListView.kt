/*
 * Renders a home page section of recommended destinations as a horizontal row of image cards, or
 * as one fallback card while no destinations exist yet. The public composable collects the loading
 * flag, the inspiration data and the location search items from the view model. It passes them to
 * a private composable that chooses between hiding the section, showing the fallback card or
 * showing a LazyRow. Taps flow back out: the fallback card sends the selected origin to the
 * callback. A destination card goes through onDestinationSelected, which checks both codes before
 * the view model builds the value handed to the callback. A nested scroll connection and values
 * derived from the list state set the row's scroll handoff and edge padding.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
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

import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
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
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.composable.component.common.homePageVerticalDealsDestinationsGradient
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * Collects view model state with lifecycle awareness, derives whether the section is hidden, and
 * adapts destination taps into calls on onDestinationSelected with the current data.
 */
@Suppress("kotlin:S107")
@Composable
fun RecommendedDestinationHorizontalListView(
    homepageViewModel: HomepageViewModel,
    callback: IMainActivityCallback? = null,
    retryInspirationsData: () -> Unit = {}
) {
    // The loading flag comes from inspirationVisible and starts as false, so the first frame
    // treats the section as not loading until the flow emits.
    val isLoading by homepageViewModel.inspirationVisible.collectAsStateWithLifecycle(false)
    val data by homepageViewModel.inspirationData.collectAsStateWithLifecycle(null)
    val list = homepageViewModel.getLocationSearchItems().collectAsStateWithLifecycle(emptyList())
    // Re-created when data changes, and also re-evaluated when isLoading changes, because the
    // delegated read inside derivedStateOf is tracked. For example, null data with isLoading false
    // gives true and hides the section.
    val isEmptyAndHidden by remember(data) { derivedStateOf { isEmptyAndHidden(data, isLoading) } }
    // The effect restarts whenever isLoading changes, including the first composition.
    LaunchedEffect(
        key1 = isLoading,
        block = {
            if (!isLoading) {
                // Runs on the initial false value and again each time loading turns off.
                homepageViewModel.hideErrorState()
            }
        }
    )
    // The lambda captures data from this composition, so a tap uses the inspiration data shown at
    // that moment.
    DisplayRecommendedDestinationHorizontalView(
        isLoading,
        isEmptyAndHidden,
        data,
        list.value,
        callback,
        retryInspirationsData,
        onDestinationSelected = { selectedDestination, index ->
            onDestinationSelected(
                viewModel = homepageViewModel,
                callback = callback,
                inspirationData = data,
                selectedDestination = selectedDestination,
                index = index
            )
        }
    )
}

/**
 * Decides among three outcomes: nothing, the title plus a fallback card, or the title plus a
 * scrollable row of destination cards.
 */
@Suppress("kotlin:S107")
@Composable
private fun DisplayRecommendedDestinationHorizontalView(
    isLoading: Boolean = false,
    isEmptyAndHidden: Boolean = false,
    inspirationData: HomePageInspirationRecommendedDestinationData? = null,
    list: List<AppLocationSearchItem> = emptyList(),
    callback: IMainActivityCallback? = null,
    retryInspirationsData: () -> Unit = {},
    onDestinationSelected: (InspireDestination, Int) -> Unit = { _, _ -> }
) {
    // A null data object or a null destination list both become an empty list, so the code below
    // never handles null.
    val dataList by remember(inspirationData) { derivedStateOf { destinationsOrEmpty(inspirationData) } }
    val isEmpty by remember(dataList) { derivedStateOf { dataList.isEmpty() } }
    val listState = rememberLazyListState()
    // Unkeyed, because listState is remembered for the life of this composable and derivedStateOf
    // tracks its scroll index.
    val isListAtStart by remember { derivedStateOf { isListAtStart(listState) } }
    // Keyed on dataList so the last-item check follows the destinations shown in the row.
    val isLastItemVisible by remember(dataList) { derivedStateOf { isLastItemVisible(dataList, listState) } }

    // Hands the remaining horizontal scroll to the parent unless the whole row fits in the viewport
    val nestedScrollConnection = object : NestedScrollConnection {
        // Consumes nothing before the child scrolls, so the LazyRow always gets the gesture first.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            Offset.Zero

        // The value returned here is what this connection claims from the leftover delta, and
        // ancestors receive only what remains. Returning available.x takes all leftover horizontal
        // movement, while Offset.Zero leaves it all for them.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            val layoutInfo = listState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            val firstVisible = visibleItems.firstOrNull()
            val lastVisible = visibleItems.lastOrNull()
            // With no visible items both checks fail, so the row is treated as neither fully left
            // nor fully right.
            val isFullyLeft = (firstVisible?.index == 0) && (firstVisible.offset == 0)
            // The row counts as fully right when the last item ends at or before the viewport end,
            // e.g. viewportEndOffset 1080 and size 240 need an offset of at most 840.
            val isFullyRight = (lastVisible?.index == layoutInfo.totalItemsCount - 1)
                    && (lastVisible.offset + lastVisible.size <= layoutInfo.viewportEndOffset)
            // Only when every item fits between both edges does the leftover pass upward
            // untouched. For example, one 240 card in a 1080 viewport gives Offset.Zero.
            return if (isFullyLeft && isFullyRight) {
                Offset.Zero
            } else {
                Offset(available.x, 0f)
            }
        }
    }

    // Given isEmptyAndHidden, reaching this point means there are destinations, or loading is
    // still in progress.
    if (!isEmptyAndHidden) {
        // This column has horizontal padding. The row column below has none and relies on
        // contentPadding for its inset instead.
        Column(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            DisplayRecommendedDestinationTitleView(
                isLoading,
                inspirationData,
                list,
                retryInspirationsData,
                callback
            )
            // Because of the check above, this branch runs only while the list is empty and
            // loading is true.
            if (dataList.isEmpty() && isEmpty) {
                AppCard {
                    TopDealsLoadingCard(
                        R.drawable.ic_travel_window,
                        callback,
                        inspirationData,
                        isLoading
                    )
                }
            }
        }
        // Separated from the padded column so the LazyRow can span the full width.
        Column(
            modifier = Modifier.padding(top = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            if (!(dataList.isEmpty() && isEmpty)) {
                // Start padding of 16 applies only while item 0 is the first visible item. End
                // padding drops to 0 once the last item is visible, so the insets shift as the
                // user scrolls.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().nestedScroll(nestedScrollConnection),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = if (isListAtStart) AeroPaddings.padding16 else AeroPaddings.padding0,
                        end = if (isLastItemVisible) AeroPaddings.padding0 else AeroPaddings.padding16
                    ),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
                ) {
                    // The index feeds the card's automation tag and is passed on with the
                    // selection.
                    itemsIndexed(dataList) { index, destination ->
                        AppCard {
                            // The row renders only for a non-empty list, so isEmpty is false here
                            // and a tap always takes the onDestinationSelected path.
                            renderCard(isLoading, destination, index, isEmpty, callback, inspirationData, onDestinationSelected)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared by the section-hidden check and the row data, so both agree on what counts as empty.
 */
private fun destinationsOrEmpty(data: HomePageInspirationRecommendedDestinationData?): List<InspireDestination> =
    data?.recommendedDestinationList.orEmpty()

/**
 * True only when there are no destinations and nothing is loading. Empty and loading gives false,
 * which keeps the shimmer fallback on screen.
 */
private fun isEmptyAndHidden(data: HomePageInspirationRecommendedDestinationData?, isLoading: Boolean): Boolean =
    destinationsOrEmpty(data).isEmpty() && isLoading.not()

/**
 * Stays true while any part of item 0 is visible, even after a partial scroll into it.
 */
private fun isListAtStart(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex == 0

private fun isLastItemVisible(
    list: List<InspireDestination>,
    listState: LazyListState
): Boolean {
    // For an empty list lastIndex is -1, which matches no visible item, so the result is false and
    // the end padding stays at 16.
    return listState.layoutInfo.visibleItemsInfo.any { it.index == list.lastIndex }
}

/**
 * Fallback card 240 tall: a static drawable with lead and view-all text, tappable to open origin
 * selection.
 */
@Composable
private fun ColumnScope.TopDealsLoadingCard(
    fallBackImageId: Int,
    callback: IMainActivityCallback?,
    inspirationData: HomePageInspirationRecommendedDestinationData?,
    isLoading: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AeroDimensions.dimension240),
        contentAlignment = Alignment.Center,
    ) {
        // The image alone carries the debounced click, so the text overlay drawn above it does not
        // take the tap.
        Image(
            painter = painterResource(fallBackImageId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .automationTag("wallet_button_animated_fallbackimage")
                .clickableDebounce {
                    openOriginSelection(callback, inspirationData)
                },
            contentScale = ContentScale.Crop,
        )
        // Uses the same overlay as destination cards, so the texts shimmer while isLoading is
        // true.
        FeatureDealInfoView(
            modifier = Modifier.fillMaxSize(),
            title = stringResource(R.string.homepage_top_deals_lead),
            subtitle = stringResource(R.string.homepage_top_deals_view_all),
            isLoading = isLoading
        )
    }
}

/**
 * Anchors one line of title and one line of subtitle to the bottom-start corner, each cut with an
 * ellipsis and hidden behind a dark shimmer while loading.
 */
@Composable
private fun FeatureDealInfoView(
    modifier: Modifier,
    title: String,
    subtitle: String,
    isLoading: Boolean
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding12)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                    .automationTag("recommended_destination_city_name"),
                text = title,
                textType = AeroTextType.Body.XL.Bold,
                color = TrinityTheme.aeroColors.textColors.inverse,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            AppText(
                modifier = Modifier
                    .shimmer(visible = isLoading, color = ShimmerColor.DARK)
                    .automationTag("recommended_destination_country_name"),
                text = subtitle,
                textType = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.textColors.inverse,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Does nothing without a callback. Without data it still calls onOriginSelected, passing null.
 */
private fun openOriginSelection(
    callback: IMainActivityCallback?,
    inspirationData: HomePageInspirationRecommendedDestinationData?
) {
    callback?.onOriginSelected(inspirationData?.selectedOrigin)
}

/**
 * Forwards the tap only when both the destination city code and the selected origin code are
 * present. Otherwise the tap is silently ignored.
 */
private fun onDestinationSelected(
    viewModel: HomepageViewModel,
    callback: IMainActivityCallback?,
    inspirationData: HomePageInspirationRecommendedDestinationData?,
    selectedDestination: InspireDestination,
    index: Int
) {
    if (selectedDestination.inspiredDestinationLocation.cityCode.isNotNullOrEmpty() &&
        inspirationData?.selectedOrigin?.code.isNotNullOrEmpty()
    ) {
        // The same origin code checked above is passed to the view model together with the
        // destination and its row index.
        callback?.onRecommendedDestinationClicked(
            viewModel.createRecommendedDestination(
                inspirationData?.selectedOrigin?.code,
                selectedDestination
            ),
            index
        )
    }
}

/**
 * Builds one 240-wide destination card: the image with its gradient or shimmer layer, plus the
 * name overlay when there is text to show.
 */
@Composable
private fun ColumnScope.renderCard(
    isLoading: Boolean,
    it: InspireDestination,
    index: Int,
    isEmpty: Boolean,
    callback: IMainActivityCallback?,
    inspirationData: HomePageInspirationRecommendedDestinationData?,
    onDestinationSelected: (InspireDestination, Int) -> Unit
) {
    val recommendedDestination = it.inspiredDestinationLocation
    Box(modifier = Modifier.width(AeroDimensions.dimension240), contentAlignment = Alignment.Center) {
        // A missing URL becomes an empty string for the image, and the gradient is drawn only when
        // the URL is non-empty.
        HorizontalDealImageView(
            isLoading,
            imageUrl = recommendedDestination.imageURL ?: "",
            tag = "featured_deals_horizontal_item_$index",
            showGradient = recommendedDestination.imageURL.isNotNullOrEmpty(),
            onClick = {
                if (isEmpty) {
                    // Reached only when isEmpty is true, and then the origin is reported instead
                    // of a destination.
                    callback?.onOriginSelected(inspirationData?.selectedOrigin)
                } else {
                    onDestinationSelected(
                        it,
                        index
                    )
                }
            }
        )
        // The overlay is drawn when either name exists. The missing one becomes an empty line, for
        // example "Paris" over a blank subtitle.
        if (recommendedDestination.cityName.isNotNullOrEmpty()
            || recommendedDestination.countryName.isNotNullOrEmpty()
        ) {
            FeatureDealInfoView(
                modifier = Modifier.fillMaxSize(),
                title = recommendedDestination.cityName ?: "",
                subtitle = recommendedDestination.countryName ?: "",
                isLoading = isLoading
            )
        }
    }
}

/**
 * Draws the network image once loading has finished, then a full-size layer above it that is
 * either the gradient or the loading shimmer.
 */
@Composable
private fun HorizontalDealImageView(
    isLoading: Boolean = false,
    imageUrl: String,
    tag: String,
    showGradient: Boolean = false,
    onClick: () -> Unit = {},
) {
    // While loading, no image request is made and only the shimmer layer is drawn.
    if (!isLoading) {
        ImgStaticUrlImage(
            url = imageUrl,
            placeholderRes = 2131231231,
            modifier = Modifier
                .width(AeroDimensions.dimension240)
                .automationTag("${tag}animated_image")
                .clickableDebounce { onClick() },
            scale = ContentScale.Crop
        ) {}
    }
    // When loading is off and there is no gradient, the else branch still runs, but with the
    // shimmer's visible flag set to false.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (showGradient && !isLoading) {
                    Modifier.background(homePageVerticalDealsDestinationsGradient())
                } else {
                    Modifier.shimmer(
                        visible = isLoading,
                        shape = RoundedCornerShape(AeroRadius.radius8),
                        color = ShimmerColor.LIGHT
                    )
                }
            )
    )
}

/*
 * Draws the featured-deal header as a fixed-height box whose children stack in order: the deal
 * image, an optional progress indicator at the top start, a promo badge at the top end, and a
 * bottom column with the deal information and an optional horizontal row of switcher items. All
 * the changing state comes in through the constructor. The index in selectedIndex is read by the
 * image, the information view and the progress view, and is written back by the progress view's
 * callback. The same scrollState drives the progress view and the row, and each switcher item gets
 * both.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.InspireDealsPromoFareBadge
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HPTopDealsData

/**
 * The constructor takes State holders rather than plain values, so reading them inside invoke
 * makes this content recompose when they change; selectedIndex is mutable because child views
 * write the selection back into it.
 */
internal class FeaturedDealsHorizontalAnimationContent(
    private val isLoading: Boolean,
    private val hpFeaturedDealState: HPTopDealsData,
    private val callback: IMainActivityCallback,
    private val dealsDisplayVariation: String?,
    private val selectedIndex: MutableIntState,
    private val scrollState: LazyListState,
    private val verticalProgressDisplay: State<Boolean>,
    private val totalItems: State<Int>,
    private val currentSelectedDeal: State<HomePageInspirationTopDeal?>,
    private val nestedScrollConnection: FeaturedDealsNestedScrollConnection,
    private val isFallbackDisplayed: State<Boolean>
) {
    /**
     * As an operator, invoke lets an instance be called like a composable function, for example
     * content(animation).
     */
    @Composable
    operator fun invoke(
        animation: String?
    ) {
        // Box paints its children in declaration order, so the progress indicator, badge and
        // information column are drawn over the image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroDimensions.aero_size_lg),
            contentAlignment = Alignment.TopStart
        ) {
            // A null animation is passed on as an empty string, and the image is given the current
            // selected index.
            DisplayFeaturedDealImageView(
                isLoading = isLoading,
                hpFeaturedDealState = hpFeaturedDealState,
                imageUrl = animation ?: "",
                currentIndex = selectedIndex.intValue,
                callback = callback,
                dealsDisplayVariation = dealsDisplayVariation
            )

            // Progress indicator of the deals
            Box(
                modifier = Modifier
                    .padding(
                        start = AeroSpacings.aero_space_md,
                        top = AeroSpacings.aero_space_lg,
                    )
                    .align(Alignment.TopStart)
            ) {
                // This flag also gates the switcher row below, so the indicator and the row are
                // always shown or hidden together.
                if (verticalProgressDisplay.value) {
                    // The list state is handed over through a lambda, and index updates are
                    // written straight into the shared selectedIndex that the image, information
                    // view and switcher items also read.
                    DealLinearProgressView(
                        isLoading = isLoading,
                        scrollState = { scrollState },
                        size = totalItems.value,
                        currentSelectedIndex = selectedIndex.intValue,
                        updateCurrentSelectedIndex = { index ->
                            selectedIndex.intValue = index
                        }
                    )
                }
            }

            // The deal is read once so that both the null case and the fare type come from the
            // same value.
            val currentDeal = currentSelectedDeal.value

            // A null deal fails this comparison, so no badge is drawn until a deal is selected.
            if (currentDeal?.fareType == FareType.PROMO_FARE) {
                // The badge sits at the top end, across from the progress indicator at the top
                // start.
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
            // The column is pinned to the bottom start, and its children are spaced evenly by the
            // medium spacing.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AeroSpacings.aero_space_md,
                        vertical = AeroSpacings.aero_space_lg
                    )
                    .align(Alignment.BottomStart),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md)
            ) {
                FeaturedDealInformationView(
                    isLoading = isLoading,
                    hpFeaturedDealState = hpFeaturedDealState,
                    isFallbackDisplayed = isFallbackDisplayed.value,
                    currentIndex = selectedIndex.intValue,
                    callback = callback
                )
                if (verticalProgressDisplay.value) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .nestedScroll(nestedScrollConnection),
                        state = scrollState,
                        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_xs)
                    ) {
                        // The item count comes from totalItems, and a count of zero leaves the row
                        // empty; keys are built only from the index, so an item's key follows its
                        // position and not the deal it shows.
                        items(
                            count = totalItems.value,
                            key = { index -> "featured_deal_image_switcher_$index" }
                        ) { index ->
                            FeaturedDealImageSwitcherItem(
                                index = index,
                                isLoading = isLoading,
                                scrollState = scrollState,
                                selectedIndex = selectedIndex,
                                hpFeaturedDealState = hpFeaturedDealState
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Draws the recommended-destination block by stacking a full background image and, over its bottom
 * edge, a column with a city picker and a theme/detail panel. All three children read the same
 * loading, error, data and availability inputs. The State fields are read through `.value` inside
 * the composable, so a change to any of them recomposes the block. `selectedIndex` is shared
 * state: the city picker writes to it, and the click callbacks read it when they fire.
 */
package com.tornetec.android.totoro.homepage.component.recommendeddestination

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationRecommendedDestination
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData

/**
 * Values are captured when the object is built. The State and MutableIntState fields are only read
 * or written later, inside `invoke` and its lambdas, so they must stay the live state objects
 * owned by the caller.
 */
class RecommendedDestinationAnimationContent(
    private val isLoading: Boolean,
    private val isError: Boolean,
    private val hpRecommendedDestinationState: HomePageInspirationRecommendedDestinationData,
    private val callback: IMainActivityCallback,
    private val currentSelectedRecommendedDestination: State<HomePageInspirationRecommendedDestination?>,
    private val selectedDestinationCallback: (HomePageInspirationRecommendedDestination, Int) -> Unit,
    private val isRecommendedDestinationAvailable: State<Boolean>,
    private val selectedIndex: MutableIntState,
    private val scrollState: LazyListState,
    private val totalRecommendedDestinationItem: State<Int>,
) {

    /**
     * `targetImage` is the only per-call input; everything else comes from the constructor.
     */
    @Composable
    operator fun invoke(targetImage: String) {
        // A Box draws its children in order, so the Column declared after the image is drawn on
        // top of it.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The click lambda reads `currentSelectedRecommendedDestination.value` and
            // `selectedIndex.intValue` only when a click happens. A later selection therefore
            // reaches `selectedDestinationCallback` without the lambda being rebuilt.
            DisplayRecommendedDestinationImageView(
                isLoading = isLoading,
                isError = isError,
                targetImage = targetImage,
                hpRecommendedDestinationState = hpRecommendedDestinationState,
                isRecommendedDestinationAvailable = isRecommendedDestinationAvailable.value,
                callback = callback,
                onClickRecommendedDestination = {
                    onClickRecommendedDestination(
                        selectedDestination = currentSelectedRecommendedDestination.value,
                        onClick = {
                            selectedDestinationCallback(it, selectedIndex.intValue)
                        })

                }
            )
            // `align(Alignment.BottomStart)` pins this overlay to the bottom of the Box, while the
            // Box default is TopStart. The overlay is padded medium horizontally and large
            // vertically.
            Column(

                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroSpacings.aero_space_md, vertical = AeroSpacings.aero_space_lg)
                    .align(Alignment.BottomStart),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_md),
                horizontalAlignment = Alignment.Start,
            ) {

                // `returnedSelectedIndex` writes the tapped index into the shared `selectedIndex`.
                // That recomposes this strip with the new `selectedIndex.intValue`, and the other
                // callbacks then read the new index. `scrollState` is passed as a lambda that
                // returns the same LazyListState.
                DisplayRecommendedDestinationCityAndVerticalImageView(
                    isLoading = isLoading,
                    isError = isError,
                    hpRecommendedDestinationState = hpRecommendedDestinationState,
                    selectedDestination = currentSelectedRecommendedDestination.value,
                    totalItem = totalRecommendedDestinationItem.value,
                    scrollState = { scrollState },
                    selectedIndex = selectedIndex.intValue,
                    isRecommendedDestinationAvailable = isRecommendedDestinationAvailable.value,
                    returnedSelectedIndex = {
                        selectedIndex.intValue = it
                    }
                )

                // This panel reports a destination, and the index sent with it is whatever
                // `selectedIndex` holds when the panel calls back, not the index of that
                // destination.
                DisplayRecommendedDestinationThemeAndDetailInfoView(
                    isLoading = isLoading,
                    isError = isError,
                    hpRecommendedDestinationState = hpRecommendedDestinationState,
                    isRecommendedDestinationAvailable = isRecommendedDestinationAvailable.value,
                    selectedDestination = currentSelectedRecommendedDestination.value,
                    callback = callback,
                    onDestinationIndexChanged = {
                        selectedDestinationCallback(it, selectedIndex.intValue)
                    }
                )
            }
        }
    }
}

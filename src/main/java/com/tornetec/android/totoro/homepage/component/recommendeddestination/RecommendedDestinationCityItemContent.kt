/*
 * Renders one fixed-size card of the destination strip for a given lazy-list index, using the
 * selected index and loading flag fixed at construction. When the card's index equals
 * `selectedIndex` and nothing is loading, it gets a white rounded border and the vertical tag. For
 * example, with `selectedIndex` 2, only the card at index 2 is marked. While `isLoading` is true,
 * no card is marked and clicks are disabled. A tap reports the card's own index through
 * `returnedSelectedIndex`, leaving the owner to change the selection.
 */
package com.tornetec.android.totoro.homepage.component.recommendeddestination

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.model.HomePageInspirationRecommendedDestinationData

class RecommendedDestinationCityItemContent(
    private val isLoading: Boolean,
    private val returnedSelectedIndex: (Int) -> Unit,
    private val selectedIndex: Int,
    private val hpRecommendedDestinationState: HomePageInspirationRecommendedDestinationData,
) {

    /**
     * `itemScope` is accepted but not used in this body. `index` selects both the highlight check
     * and the background position.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The border check and `showVerticalTag` below use the same condition, so the border and
        // the tag always appear together.
        AppCard(
            modifier = (
                // the selected item gets a white border
                if (index == selectedIndex && !isLoading) {
                    Modifier.border(
                        width = Dimens.buttonStrokeWidth,
                        color = alwaysWhite,
                        shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong)
                    )
                } else {
                    Modifier
                }
            )
                .size(SMALL_IMAGE_DIMENSION)
                .clickableDebounce(
                    enabled = !isLoading,
                    onClick = { returnedSelectedIndex(index) }
                )
            ,
        ) {
            // The item index doubles as `backgroundPosition`. Index 0 therefore asks the image
            // display for position 0 of the state data.
            RecommendedDestinationEndVerticalImageDisplay(
                isLoading = isLoading,
                hpRecommendedDestinationState = hpRecommendedDestinationState,
                backgroundPosition = index,
                showVerticalTag = index == selectedIndex && !isLoading
            )
        }
    }
}

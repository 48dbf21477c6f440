/*
 * Provides three composable lambdas for previewing the featured-deals list. One is a shimmer
 * loading box and the other two are list items that differ only in selection state.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.tornetec.android.totoro.homepage.model.HolidayOffersData

internal object FeaturedDealsHorizontalListViewPreviews {

    /**
     * The shimmer is switched on and given a rounded shape with radius8Alt and a height of
     * dimension160. fillMaxWidth then stretches the box across its parent.
     */
    val shimmerPlaceholderLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .shimmer(
                    true,
                    shape = RoundedCornerShape(AeroRadius.radius8Alt),
                    height = AeroDimensions.dimension160
                )
                .fillMaxWidth(),
        )
    }

    val listItemLambda: @Composable () -> Unit = {
        DealsHorizontalListView(
            isSelected = false,
            offerData = HolidayOffersData(),
        )
    }

    /**
     * Uses the same default data as listItemLambda with isSelected set to true, so the two
     * previews isolate the selected styling.
     */
    val selectedListItemLambda: @Composable () -> Unit = {
        DealsHorizontalListView(
            isSelected = true,
            offerData = HolidayOffersData(),
        )
    }
}

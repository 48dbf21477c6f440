/*
 * Keeps three composable lambdas for the recommended-destination list: a shimmering placeholder
 * box, and two calls to showRecommendedDestinationList that differ only in their boolean argument.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

object ComposableSingletonsRecommendedDestinationHorizontalListView {

    /**
     * This is the only public member, so code outside the object can use it; shimmer is enabled
     * unconditionally with AeroRadius.radius8 rounded corners and a width of
     * AeroDimensions.dimension480.
     */
    val shimmerPlaceholder: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .shimmer(
                    enabled = true,
                    shape = RoundedCornerShape(AeroRadius.radius8),
                    width = AeroDimensions.dimension480
                )
                .fillMaxWidth()
        )
    }

    /**
     * Passes false, the only difference from alternateListViewPreview.
     */
    private val listViewPreview: @Composable () -> Unit = {
        showRecommendedDestinationList(false)

        Unit
    }

    /**
     * Passes true, mirroring listViewPreview.
     */
    private val alternateListViewPreview: @Composable () -> Unit = {
        showRecommendedDestinationList(
            true
        )

        Unit
    }
}

/*
 * Holds two shared lazy-list item lambdas: one adds a fixed vertical gap and one draws a
 * full-width rounded block with the shimmer always on.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.onboardexperience

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

internal object ComposableSingletonsOnboardExperienceDetailsComposableKt {

    /**
     * Built once when the object is first accessed, so every caller passes the same lambda
     * instance to its list item; it only renders spacerItem.
     */
    val spacerItemContent: @Composable LazyItemScope.() -> Unit = {
        spacerItem()
    }

    val shimmerItemContent: @Composable LazyItemScope.() -> Unit = {
        shimmerItem()
    }

    @Composable
    private fun shimmerItem() {
        // clip comes before shimmer so the shimmer is drawn inside the radius8 rounded corners;
        // swapping them would paint square corners. visible is fixed to true, so this block never
        // shows real content.
        Box(
          modifier = Modifier
              .fillMaxWidth()
              .height(AeroDimensions.dimension480)
              .clip(RoundedCornerShape(AeroRadius.radius8))
              .shimmer(visible = true)
        )
    }

    @Composable
    private fun spacerItem() {
        Spacer(modifier = Modifier.height(AeroSpacings.spacing24))
    }
}

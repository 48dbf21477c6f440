/*
 * Holds two composable lambdas that lay out sample content wrapped in the shimmerBox modifier. The
 * first shows two text items and the second shows two placeholder boxes. Every modifier chain
 * starts again from the bare Modifier, so no modifier carries over from one item to the next.
 */
package com.garneren.mobile.android.ui.base.compose.components.shimmer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

val copyPreviewContent: @Composable () -> Unit = @Composable {
    val defaultModifier = Modifier
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        modifier = defaultModifier
    ) {
        AppText(
            text = "Test with copy",
            modifier = defaultModifier.shimmerBox(visible = true)
        )
        // This item passes empty text and gives shimmerBox an explicit width and corner radius,
        // whereas the first item uses only the defaults.
        AppText(
            text = "",
            modifier = defaultModifier.shimmerBox(
                visible = true,
                cornerRadius = AeroDimensions.dimension20,
                width = AeroDimensions.dimension160
            )
        )
    }
}

val placeholderPreviewContent: @Composable () -> Unit = @Composable {
    val defaultModifier = Modifier
    Column(modifier = defaultModifier) {
        Box(
            modifier = defaultModifier.size(PlaceHolderWidth.VERY_SMALL.width).shimmerBox(visible = true)
        )
        Spacer(modifier = defaultModifier.height(AeroDimensions.dimension80))
        // The size modifier applies one value to both width and height, so both boxes are squares.
        // This box differs from the first only in its LIGHT shimmer colour, and a spacer separates
        // the two.
        Box(
            modifier = defaultModifier.size(PlaceHolderWidth.VERY_SMALL.width)
                .shimmerBox(visible = true, color = ShimmerColor.LIGHT)
        )
    }
}

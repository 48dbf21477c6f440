/*
 * Draws a full-width header of fixed height: an image with a gradient layered over it. Box stacks
 * its children in order, so the image is drawn first and the gradient box second, on top of it.
 * The overlay shades the image from a faint theme background tint at the top to solid black at the
 * bottom.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun CheckinConfirmationHeader() {
    Box(modifier = Modifier.height(AeroDimensions.dimension240).fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Crop scales the image to fill the full width and the 240 height, trimming what
        // overflows. A null contentDescription marks it as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.b),
            contentDescription = null,
            modifier = Modifier.height(AeroDimensions.dimension240).fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // fillMaxSize makes the overlay take the outer box's bounds, so it covers the image
        // exactly. Stop 0f is the top edge and 1f is the bottom.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0f to TrinityTheme.aeroColors.background.primary.copy(alpha = AeroOpacities.opacity16Pct),
                    1f to Color.Black
                )
            )
        )
    }
}

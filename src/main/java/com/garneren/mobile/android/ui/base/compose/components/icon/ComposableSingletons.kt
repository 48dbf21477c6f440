/*
 * Holds a composable lambda that reads the current font scale and lays out one full-width padded
 * row: a label showing that scale, then three AppIconSquare calls, each after a spacer of the same
 * width. The icons differ only in the arguments passed, so the row shows them side by side at the
 * current scale.
 */
package com.garneren.mobile.android.ui.base.compose.components.icon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object ComposableSingletons {
    val scaleLambda: @Composable (() -> Unit) = { ->
        val fontScale = LocalConfiguration.current.fontScale
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Reading fontScale through LocalConfiguration makes the label recompose when the
            // configuration changes; for example, a scale of 1.3 shows "Scale: 1.3".
            AppText(text = "Scale: $fontScale")


            // List of icons with scale
            val padding = AeroDimensions.dimension12
            val appIcon = R.drawable.w1

            // 1. Default size
            Spacer(Modifier.width(padding))
            // Only this icon gets a click handler, an empty one; with no color or size given, the
            // defaults of AppIconSquare apply.
            AppIconSquare(
                appIcon,
                onClick = { },
            )

            // 2. Custom color and size
            Spacer(Modifier.width(padding))
            AppIconSquare(
                R.drawable.r1,
                color = TrinityTheme.aeroColors.icon.primary,
                size = AeroDimensions.dimension20,
            )

            // 3. Another color and size
            Spacer(Modifier.width(padding))
            // This uses the same drawable as the previous icon, so the two differ only in color
            // and size.
            AppIconSquare(
                R.drawable.r1,
                color = TrinityTheme.aeroColors.icon.secondary,
                size = AeroDimensions.dimension16,
            )
        }
    }
}

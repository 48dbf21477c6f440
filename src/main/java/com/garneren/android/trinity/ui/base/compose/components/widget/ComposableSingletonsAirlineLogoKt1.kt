/*
 * Builds one composable preview that stacks four AirlineLogo samples in a column on the theme
 * background, with large padding around and between them.
 */
package com.garneren.android.trinity.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme

/**
 * Because the lambda lives in an object, it is created once and every caller reuses that same
 * instance.
 */
internal object ComposableSingletonsAirlineLogoKt {
    @JvmField
    val airlineLogoPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(TrinityTheme.colors.background)
                .padding(Dimens.paddingLarge),
            verticalArrangement = Arrangement.spacedBy(Dimens.paddingLarge),
            horizontalAlignment = Alignment.Start
        ) {
            AirlineLogo(Modifier, "SA", "Sample Airways")
            AirlineLogo(Modifier, "DA", "Demo Air", true)
            // These last two samples pass an empty first string; the final one pairs it with a
            // very long second string.
            AirlineLogo(Modifier, "", "Amelia Airline", true)
            AirlineLogo(Modifier, "", "What an airline name that takes a lot of space !", true)
        }
    }
}

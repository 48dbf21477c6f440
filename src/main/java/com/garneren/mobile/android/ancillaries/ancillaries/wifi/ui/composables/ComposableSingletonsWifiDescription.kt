/*
 * Holds two composable lambdas. The first draws WifiDescription in a Box padded by padding16 over
 * the theme's primary background. The second draws a non-collapsible WifiDescriptionDetail on the
 * same background without padding. Both pass empty callbacks, so taps do nothing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object ComposableSingletonsWifiDescription {
    @JvmField
    val descriptionLambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .background(color = TrinityTheme.aeroColors.background.primary),
            contentAlignment = Alignment.Center
        ) {
            WifiDescription(
                description = ""
            ) {

            }
        }
    }
    @JvmField
    val descriptionLambda2: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(color = TrinityTheme.aeroColors.background.primary),
            contentAlignment = Alignment.Center
        ) {
            WifiDescriptionDetail(
                description = "",
                collapsible = false,
                onCollapseClick = {

                }
            )
        }
    }
}

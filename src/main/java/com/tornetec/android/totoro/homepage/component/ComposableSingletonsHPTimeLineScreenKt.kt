/*
 * Keeps two fixed composable lambdas in a singleton object, each built once on first access: a
 * spacer item for a lazy list and a timeline section header.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

@Suppress("ktlint")
internal object ComposableSingletonsHPTimeLineScreenKt {
    internal val lambda_1: @Composable() (LazyItemScope.() -> Unit) =  @Composable {
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_lg))
    }

    /**
     * Unlike lambda_1, this lambda needs no lazy item receiver, and its header text is a fixed
     * string.
     */
    internal val lambda_2: @Composable() (() -> Unit) =  @Composable {
        HeaderTitleTimelineSectionView(
            "Timeline Title"
        )
    }
}

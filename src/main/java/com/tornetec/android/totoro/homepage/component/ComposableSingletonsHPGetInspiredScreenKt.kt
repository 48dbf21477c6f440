/*
 * Holds one fixed composable lambda as a field of a singleton object, so it is built once on first
 * use and the same instance is shared.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

@Suppress("ktlint")
internal object ComposableSingletonsHPGetInspiredScreenKt {
    /**
     * The lambda only adds vertical space as an item in a lazy list.
     */
    internal val lambda_1: @Composable() (LazyItemScope.() -> Unit) =  @Composable {
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_lg))
    }
}

/*
 * Provides one reusable lazy list item for DestinationMainScreen that inserts empty vertical
 * space. The lambda is created once as an object field and calls a private composable on
 * LazyItemScope.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * Singleton lambda container for [DestinationMainScreen] composable lambda parameters.
 */
internal object ComposableSingletonsDestinationMainScreen {

    /**
     * List item adding vertical space.
     */
    val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = { spacerItem() }

    @Composable
    private fun LazyItemScope.spacerItem() {
        Spacer(
            modifier = Modifier.height(
                height = AeroDimensions.dimension16 + AeroSpacings.spacing16,
            ),
        )
    }
}

/*
 * Holds two fixed composable lambdas for the top-deal details screen: lambda1 draws nothing, and
 * lambda2 draws a left chevron icon tinted with alwaysWhite.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

internal object ComposableSingletonsTopDealDetailsScreenKt {
    /**
     * An empty content slot; invoking it emits no UI.
     */
    val lambda1: @Composable () -> Unit = @Composable { }

    val lambda2: @Composable () -> Unit = @Composable {
        AppIcon(
            id = R.drawable.icon_chevron_left,
            colorFilter = alwaysWhite,
        )
    }
}

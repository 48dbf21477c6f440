/*
 * Supplies two fixed icon lambdas, minus and plus, that differ only in drawable and share the
 * brand primary tint.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Each lambda is built once as an object val, so every access yields the same instance.
 */
object `ComposableSingletons$BagPurchasePaxKt` {

    // Decrease button icon
    internal val `lambda-1`: @Composable () -> Unit = {
        AppIcon(
            R.drawable.icon_minus_round_big,
            tint = TrinityTheme.colors.brandPrimary
        )
    }

    // Increase button icon
    internal val `lambda-2`: @Composable () -> Unit = {
        AppIcon(
            R.drawable.icon_plus_round_big,
            tint = TrinityTheme.colors.brandPrimary
        )
    }
}

/*
 * Provides one reusable composable block that draws the share drawable through AppIcon, tinted
 * with the theme's primary text colour so it follows the active theme. composableLambdaInstance
 * builds it once at object initialization, and callers invoke it with the current Composer and
 * changed flags.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FnBVoucherListScreenKt` {
    internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -585384590,
        tracked = false,
        block = @Composable {
            AppIcon(
                iconRes = R.drawable.icon_share,
                tint = TrinityTheme.colors.primaryText,
                contentDescription = null
            )
        }

    ) as Function2<Composer, Int, Unit>
}

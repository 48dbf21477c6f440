/*
 * Supplies the passenger loading skeleton as two reusable composable blocks.
 * composableLambdaInstance builds each one once, when the object initializes, and every
 * composition that uses it shares it. The column-scoped block stacks two FnBPassengerLoading
 * placeholders around a thin shimmering divider. The parameterless block wraps
 * FnBPassengerLoadingScreen in a full-width column on the theme's tinted background, aligned top
 * and start.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FnBPassengerLoadingScreenKt` {
    /**
     * The ColumnScope receiver lets this block be passed straight into a Column content slot. The
     * caller supplies the Composer and Int arguments, which are the current composer and the
     * changed flags.
     */
    internal val `lambda-1`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1804815708,
        tracked = false,
        block = @Composable fun ColumnScope.() {

            FnBPassengerLoading()
            // This Box is 1dp tall, full width and has no content, so only the light shimmer
            // modifier makes it visible as the divider.
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .shimmer(
                        true,
                        shimmerColor = ShimmerColor.LIGHT
                    )
            )
            FnBPassengerLoading()

        }
    ) as Function3<ColumnScope, Composer, Int, Unit>
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1393185610,
        tracked = false,
        block = @Composable {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.colors.backgroundTinted),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FnBPassengerLoadingScreen()
            }

        }
    ) as Function2<Composer, Int, Unit>
}

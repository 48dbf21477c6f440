/*
 * Provides the voucher loading skeleton as two reusable composable blocks, each built once by
 * composableLambdaInstance and shared across compositions. The column-scoped block renders a
 * single FnBVoucherLoading placeholder inside whatever Column invokes it. The parameterless block
 * hosts FnBVoucherLoadingScreen in a full-width column with the theme's tinted background.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

// Composable lambdas kept as singletons so every composition reuses the same instance.
object `ComposableSingletons$FnBVoucherLoadingScreenKt` {
    internal val `lambda-1`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1147952988,
        tracked = false,
        block = @Composable fun ColumnScope.() {

            FnBVoucherLoading()

        }
    ) as Function3<ColumnScope, Composer, Int, Unit>
    internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1196116379,
        tracked = false,
        block = @Composable {

            // Only the width is filled, so the column's height follows the loading screen's
            // content. Children stack from the top and align to the start edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.colors.backgroundTinted),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FnBVoucherLoadingScreen()
            }

        }
    ) as Function2<Composer, Int, Unit>
}

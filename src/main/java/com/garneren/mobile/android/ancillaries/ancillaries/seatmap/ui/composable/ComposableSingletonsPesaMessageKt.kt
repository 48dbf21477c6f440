/*
 * Holds one shared composable lambda that renders a PesaMessage with fixed sample text. The
 * message sits centered on the theme's base background color, with 16-unit padding around it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/** Shared sample content showing a [PesaMessage]. */
internal object ComposableSingletonsPesaMessageKt {
    /**
     * The background is applied before the padding, so the color also fills the padded margin
     * around the message.
     */
    val messageLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.background(
                color = TrinityTheme.aeroColors.basePalette().backgroundColor()
            ).padding(AeroPaddings.instance.padding16),
            contentAlignment = Alignment.Center,
        ) {
            // Both tap callbacks are empty, so tapping this sample message does nothing.
            PesaMessage(
                message = "Looking for more privacy, space, and comfort?",
                onPesaFirstTap = { },
                onPesaSecondTap = { },
            )
        }
    }
}

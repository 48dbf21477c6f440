/*
 * Keeps composable slot lambdas for a deal detail screen as values of one object, so each lambda
 * is created once and the same instance is passed on every recomposition. It supplies a back icon,
 * two share icons, a lazy list spacer and header, and an empty slot.
 */
package com.tornetec.android.totoro.dealdetail.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsDealDetailScreenKt {
    val backIcon: @Composable () -> Unit = @Composable {
        AppIconSquare(
            resId = R.drawable.icon_chevron_left,
            color = TrinityTheme.aeroColors.icon.secondary
        )
    }

    /**
     * This is a lazy list item slot. The Dynatrace name modifier is chained before size, which
     * makes the spacer dimension16 wide and tall.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda_626692360\$lambda\$0"))
                .size(AeroDimensions.dimension16)
        )
    }

    val shareIconSecondary: @Composable () -> Unit = @Composable {
        AppIconSquare(
            resId = R.drawable.icon_share,
            color = TrinityTheme.aeroColors.icon.secondary
        )
    }

    /**
     * Differs from shareIconSecondary only in using the primary icon tint.
     */
    val shareIcon: @Composable () -> Unit = @Composable {
        AppIconSquare(
            resId = R.drawable.icon_share,
            color = TrinityTheme.aeroColors.icon.primary
        )
    }

    val headerItem: @Composable LazyItemScope.() -> Unit = @Composable {
        DealDetailHeaderItem()
    }

    /**
     * Draws nothing, for slots that need a composable but should show no content.
     */
    val emptyContent: @Composable () -> Unit = @Composable {

    }
}

package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object AiAssistantScreen {
    /**
     * Kept as one shared lambda instance; the rewrite icon takes the primary content tint.
     */
    val iconLambda: @Composable () -> Unit = {
        AppIconSquare(
            icon = R.drawable.icon_rewrite,
            tint = TrinityTheme.aeroColors.content.primary,
        )
    }
}

/*
 * Holds one reusable composable lambda for loading-dialog content. It puts DialogContent centred
 * in a full-width, surface-coloured Box inside AppScaffold.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Suppress("ComposableLambdaParameterNaming", "UnusedReceiverParameter")
internal object LoadingDialogComposableSingletons {
    /**
     * As a val on an object, the lambda is created once and every caller reuses the same instance.
     */
    val loadingDialogContent: @Composable () -> Unit = @Composable {
        AppScaffold {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = TrinityTheme.aeroColors.background.surface),
                contentAlignment = Alignment.Center
            ) {
                // The message is a hard-coded English string, not a string resource, so it is not
                // localised.
                DialogContent("One moment please...")
            }
        }
    }
}

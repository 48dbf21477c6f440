package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * @param modifier Modifier applied to the scaffold
 * @param topBar Optional top bar
 * @param bottomBar Optional bottom bar
 * @param snackbarHost Host for snackbars
 * @param floatingActionButton Floating action button
 * @param floatingActionButtonPosition Determines where the fab will be placed
 * @param insetsEnabled If true, the safe drawing insets are applied to the content, otherwise the
 * scaffold's default content insets are used
 * @param content Body content
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    insetsEnabled: Boolean = false,
    content: @Composable () -> Unit
) {
    // Horizontal system-bar insets pad the whole scaffold, bars included, and are consumed here.
    // So contentWindowInsets below never adds them a second time to the body.
    Scaffold(
        modifier = modifier.windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)),
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        contentWindowInsets = if (insetsEnabled) WindowInsets.safeDrawing else ScaffoldDefaults.contentWindowInsets
    ) { paddingValues: PaddingValues ->
        Box(
            modifier = Modifier
                .consumeWindowInsets(paddingValues)
                .padding(paddingValues)
                .imePadding()
        ) {
            // The scaffold padding is consumed before imePadding runs. The keyboard then only adds
            // the height that exceeds the bottom padding already applied, instead of stacking on
            // top of it.
            content()
        }
    }
}

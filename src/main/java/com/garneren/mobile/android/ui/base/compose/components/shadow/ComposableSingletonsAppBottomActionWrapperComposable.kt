/*
 * Assembles a sample screen: a Scaffold with the action wrapper around one button as bottom bar
 * and an empty themed column as body. Lambdas read each other only when invoked, so declaring
 * paddingLambda last is fine.
 */
package com.garneren.mobile.android.ui.base.compose.components.shadow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Sample content showing [AppBottomActionWrapperComposable] as the bottom bar of a scaffold.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsAppBottomActionWrapperComposable {

    /**
     * No-op button placed in the wrapper's content slot.
     */
    private var buttonLambda: @Composable () -> Unit = {
        AppButton(
            onClick = { },
            text = "Lorem"
        )
    }

    /**
     * hasPadding = false selects padding64 on every side of the wrapper's inner box.
     */
    private var wrapperLambda: @Composable () -> Unit = {
        AppBottomActionWrapperComposable(
            hasPadding = false,
            content = buttonLambda
        )
    }

    private var scaffoldLambda: @Composable () -> Unit = {
        Scaffold(
            content = paddingLambda,
            bottomBar = wrapperLambda
        )
    }

    /**
     * Consuming the insets before padding stops nested inset-aware children from adding the same
     * space again, and the padding keeps the body clear of the bottom bar.
     */
    private var paddingLambda: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier
                .consumeWindowInsets(it)
                .padding(it)
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.level.level1)
        ) {}
    }
}

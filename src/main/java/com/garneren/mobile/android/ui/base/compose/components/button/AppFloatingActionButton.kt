package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/***
 * Composable that displays a FloatingActionButton (FAB).
 *
 * @param modifier The modifier of the FloatingActionButton.
 * @param shape The shape of the FloatingActionButton.
 * @param elevation The elevation of the FloatingActionButton.
 * @param onClick The action to be performed when the FloatingActionButton is clicked.
 * @param content The content of the FloatingActionButton.
 */
@Composable
fun AppFloatingActionButton (
    modifier: Modifier = Modifier,
    shape: Shape = FloatingActionButtonDefaults.shape,
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Colours come from the theme and cannot be overridden by callers. The tracking modifier is
    // chained after the caller's modifier, so the caller's modifiers come first in the chain.
    FloatingActionButton(
        onClick = { onClick() },
        modifier = modifier.then(DTFunctionNameModifier("AppFloatingActionButton")),
        shape = shape,
        containerColor = TrinityTheme.aeroColors.background.floatingActionButton,
        contentColor = TrinityTheme.aeroColors.foreground.onFloatingActionButton,
        elevation = elevation
    ) {
        // Content is drawn in the theme's FAB content colour unless it sets its own.
        content()
    }
}

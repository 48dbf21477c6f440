package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * App pull to refresh indicator.
 *
 * @param modifier - Modifier
 * @param refreshing - Whether a refresh is in progress
 * @param state - Pull refresh state provider. See [androidx.compose.material.pullrefresh.rememberPullRefreshState]
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppPullRefreshIndicator(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    state: () -> PullRefreshState
) {
    // The Dynatrace name modifier goes after the caller's modifier, so it wraps whatever the
    // caller set.
    val componentModifier = modifier.then(DTFunctionNameModifier("AppPullRefreshIndicator"))
    // The state provider is called on each composition of this function, not stored.
    PullRefreshIndicator(
        refreshing = refreshing,
        state = state(),
        modifier = componentModifier,
        backgroundColor = TrinityTheme.aeroColors.elementColors.surface,
        contentColor = TrinityTheme.aeroColors.textColors.brand,
        scale = true
    )
}

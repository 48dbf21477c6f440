/*
 * Builds a destination screen's top bar that cross-fades between two stacked app bars depending on
 * how far the attached list has scrolled. A "first item still visible" flag is derived from the
 * LazyListState and drives two opposite alpha animations. In light theme, when a window is passed,
 * the same flag also sets the status bar icon appearance. Both bars share the navigation callback
 * and, unless transparent, a share action that hands the guide URL and selected city to the action
 * handler.
 */
package com.tornetec.android.totoro.destination.component

import android.view.Window
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.destination.interfaces.OnDestinationDetailAction
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.garneren.mobile.android.gomobile.klm.R
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DestinationAppBar(
    modifier: Modifier = Modifier,
    window: Window? = null,
    viewModel: DestinationViewModel,
    listState: LazyListState,
    isTransparent: Boolean = false,
    action: OnDestinationDetailAction? = null,
    onClickNavigationIcon: () -> Unit,
) {
    // Both flows are collected with lifecycle awareness, so updates stop while the lifecycle is
    // below its active state.
    val destinationData by viewModel.destinationData.collectAsStateWithLifecycle()
    val selectedCity by viewModel.selectedCity.collectAsStateWithLifecycle()
    val cityTagLine = selectedCity

    // Keyed on headerData, so the URL is re-read only when the header object changes by equality;
    // nothing else writes to this state.
    val url = remember(destinationData?.headerData) {
        mutableStateOf(destinationData?.headerData?.destinationGuideUrl)
    }
    val primaryIconColor = TrinityTheme.aeroColors.icon.primary
    // The initial value is overwritten on every recomposition by the branch below, so it only
    // matters for the first read.
    val iconColor = remember {
        mutableStateOf(primaryIconColor)
    }

    // Transparent mode uses the overlay content color so the chevron and share icons stay visible
    // on top of imagery; otherwise the primary icon color is used.
    if (isTransparent) {
        iconColor.value = TrinityTheme.aeroColors.content.onOverlay
    } else {
        iconColor.value = TrinityTheme.aeroColors.icon.primary
    }

    // scrolling threshold in order to mark the first visible item
    val scrollingThreshold = 0.9

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // pixel. The first item counts as visible while at most 90% of it has scrolled off. For a
    // 1000px item, an offset of 900 gives 0.9 and stays true, while 901 gives 0.901 and turns
    // false. It is always false once the first visible index is above 0.
    val isFirstItemVisible = remember {
        derivedStateOf {
            val firstVisibleItem =
                listState.layoutInfo.visibleItemsInfo.firstOrNull()
            listState.firstVisibleItemIndex == 0 &&
                firstVisibleItem != null &&
                listState.firstVisibleItemScrollOffset.toFloat() / firstVisibleItem.size <= scrollingThreshold
        }
    }

    // Modify status bar icon colors based on isFirstItemVisible
    if (window != null && !isSystemInDarkTheme()) {
        // The effect restarts each time the flag flips. Scrolling past the first item sets
        // light-appearance status bars, which means dark icons. While the first item is visible
        // the icons stay light.
        LaunchedEffect(isFirstItemVisible.value) {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = isFirstItemVisible.value.not()
        }
    }

    val alphaDuration = 500
    val offset = 0

    // The two animations have mirrored targets with the same 500 ms easing and no delay, so one
    // bar fades out exactly as the other fades in.
    val alphaAnimationFirst = animateFloatAsState(
        targetValue = if (isFirstItemVisible.value) 0f else 1f,
        animationSpec = tween(durationMillis = alphaDuration, delayMillis = offset, easing = FastOutSlowInEasing),
        label = "alphaAnimation",
    )

    val alphaAnimationSecond = animateFloatAsState(
        targetValue = if (isFirstItemVisible.value) 1f else 0f,
        animationSpec = tween(durationMillis = alphaDuration, delayMillis = offset, easing = FastOutSlowInEasing),
        label = "alphaAnimation",
    )

    Box(
        modifier = modifier
            .then(DTFunctionNameModifier("DestinationAppBar"))
            .background(Color.Transparent),
    ) {
        // This bar becomes opaque after scrolling and shows the selected city. It falls back to an
        // empty title when no city is selected.
        TrinityAppBar(
            modifier = Modifier
                .then(DTFunctionNameModifier("DestinationAppBar"))
                .graphicsLayer { alpha = alphaAnimationFirst.value },
            title = cityTagLine ?: "",
            onNavigationClick = onClickNavigationIcon,
            lazyListState = listState,
            actions = {
                if (isTransparent.not()) {
                    // Tinted with the overlay color regardless of isTransparent, unlike the
                    // actions on the transparent bar.
                    DestinationActions(
                        action = action,
                        tint = TrinityTheme.aeroColors.content.onOverlay,
                        url = url.value,
                        headLine = cityTagLine,
                    )
                }
            },
        )

        // This bar has a transparent container and an empty title, and is shown only while the
        // first item is visible. Its back and share icons use the mode-dependent iconColor.
        TopAppBar(
            title = { },
            modifier = Modifier
                .then(DTFunctionNameModifier("DestinationAppBar"))
                .graphicsLayer { alpha = alphaAnimationSecond.value }
                .fillMaxWidth(),
            navigationIcon = {
                IconButton(
                    onClick = onClickNavigationIcon,
                    modifier = Modifier
                        .then(DTFunctionNameModifier("DestinationAppBar\$lambda\$10\$3"))
                        .automationTag("action_navigation_fake_back"),
                ) {
                    AppIconSquare(
                        resId = R.drawable.icon_chevron_left,
                        color = iconColor.value,
                    )
                }
            },
            actions = {
                if (isTransparent.not()) {
                    DestinationActions(
                        action = action,
                        tint = iconColor.value,
                        url = url.value,
                        headLine = cityTagLine,
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
        )
    }
}

/**
 * Renders the share button. A tap forwards the URL and headline, either of which may be null, to
 * onLinkClicked. Nothing happens when no action handler is supplied.
 */
@Composable
private fun DestinationActions(
    action: OnDestinationDetailAction?,
    tint: Color,
    url: String?,
    headLine: String?,
) {
    val a11yLabelShare = stringResource(R.string.a11y_top_bar_share)
    val a11yShareActionDescription = stringResource(R.string.a11y_top_bar_share_action)

    IconButton(
        onClick = {
            action?.onLinkClicked(
                url,
                headLine,
            )
        },
        modifier = Modifier
            .then(DTFunctionNameModifier("DestinationActions-3IgeMak"))
            .semantics {
                // Sets the spoken name, and the click label that accessibility services announce,
                // for this button.
                contentDescription = a11yLabelShare
                onClick(label = a11yShareActionDescription, action = null)
            }
            .automationTag("action_share"),
    ) {
        AppIconSquare(
            resId = R.drawable.icon_share,
            color = tint,
        )
    }
}

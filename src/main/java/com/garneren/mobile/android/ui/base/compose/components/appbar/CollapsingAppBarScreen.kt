package com.garneren.mobile.android.ui.base.compose.components.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlin.math.round

/**
 * A collapsing app bar screen component that combines a collapsible toolbar with header content.
 *
 * This function provides a scrollable screen with a header that can fade or translate based on
 * scroll position, and a toolbar that switches from an expanded to a collapsed look while scrolling.
 * It supports customizable navigation, title display, subtitle, and content slots for flexible layouts.
 *
 * @param modifier Modifier to be applied to the screen container.
 * @param title The main title text to display in the toolbar.
 * @param showTitle Whether the titles should be visible in the expanded toolbar.
 * @param contentColor The color used for the expanded toolbar's navigation icon and title.
 * @param secondaryTitle Secondary title text.
 * @param subtitle Optional subtitle text displayed in the collapsed toolbar.
 * @param showNavigation Whether to show the navigation icon in the collapsed toolbar.
 * @param navigation The type of navigation icon to display (defaults to `BACK`).
 * @param onBackClick Optional callback invoked when the navigation icon is clicked.
 * @param rowContent Composable content for the row section, receives RowScope and expanded state.
 * @param isStatusBarStyled If true, applies status bar styling based on screen theme.
 * @param translateOnScroll If true, the header is translated along with the scroll.
 * @param fadeOnScroll If true, the header fades out during scroll.
 * @param clipHeader Whether to clip the header's bottom corners with rounded corners.
 * @param scrollState Scroll state for the screen content.
 * @param onHeaderHeightChanged Callback invoked with the collapsed toolbar height once it is measured.
 * @param boxContent Optional composable content displayed below the collapsed toolbar once it is fully visible.
 * @param headerContent Composable content for the scrollable header area.
 * @param screenContent Composable content for the main screen body below the header.
 *
 * Example usage:
 * ```kotlin
 * CollapsingAppbarScreen(
 *     title = "Profile",
 *     showTitle = true,
 *     subtitle = "Subtitle",
 *     onBackClick = { /* Handle back */ },
 *     headerContent = {
 *         Image(
 *             painter = painterResource(R.drawable.cover),
 *             contentDescription = null
 *         )
 *     },
 *     screenContent = {
 *         Column(modifier = Modifier.padding(16.dp)) {
 *             Text("User information")
 *         }
 *     }
 * )
 * ```
 */
@Composable
fun CollapsingAppbarScreen(
    modifier: Modifier = Modifier,
    title: String = "",
    showTitle: Boolean = false,
    contentColor: Color? = null,
    secondaryTitle: String = "",
    subtitle: String? = null,
    showNavigation: Boolean = true,
    navigation: TopNavigationEnum = TopNavigationEnum.BACK,
    onBackClick: (() -> Unit)? = null,
    rowContent: @Composable (RowScope.(Boolean) -> Unit) = {},
    isStatusBarStyled: Boolean = false,
    translateOnScroll: Boolean = false,
    fadeOnScroll: Boolean = false,
    clipHeader: Boolean = true,
    scrollState: ScrollState = rememberScrollState(),
    onHeaderHeightChanged: ((Dp) -> Unit)? = null,
    boxContent: (@Composable BoxScope.() -> Unit)? = null,
    headerContent: @Composable BoxScope.() -> Unit,
    screenContent: @Composable ColumnScope.() -> Unit,
) {
    // Holds the measured header height in pixels, not the collapsed toolbar's; 0 means the header
    // has not been measured yet.
    val toolbarHeightState = remember { mutableFloatStateOf(0f) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(TrinityTheme.aeroColors.background.surface),
    ) {
        // takeIf yields null when clipHeader is false, which falls back to a plain Modifier.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        0.dp,
                        0.dp,
                        AeroRadius.radius4,
                        AeroRadius.radius4,
                    ),
                ).takeIf { clipHeader } ?: Modifier,
        ) {
            Box(
                Modifier
                    .then(
                        if (translateOnScroll || fadeOnScroll) {
                            // Scroll values are read inside the layer block, so scrolling updates
                            // the header's layer without recomposing it.
                            Modifier.graphicsLayer {
                                applyScrollGraphics(fadeOnScroll, scrollState, translateOnScroll, this)
                            }
                        } else {
                            Modifier
                        },
                    ).then(
                        if (getToolbarHeight(toolbarHeightState) == 0f) {
                            Modifier.onGloballyPositioned { coordinates ->
                                setToolbarHeight(toolbarHeightState, coordinates.size.height.toFloat())
                            }
                        } else {
                            Modifier
                        },
                    ),
            ) {
                headerContent()
            }
        }
        screenContent()
    }

    // Placed outside the scrolling Column, so the toolbars do not scroll with the content and are
    // drawn after it.
    Toolbars(
        title = title,
        showTitle = showTitle,
        contentColor = contentColor,
        secondaryTitle = secondaryTitle,
        subtitle = subtitle,
        showNavigation = showNavigation,
        navigation = navigation,
        onBackClick = onBackClick,
        toolbarHeight = getToolbarHeight(toolbarHeightState),
        scrollState = scrollState,
        isStatusBarStyled = isStatusBarStyled,
        rowContent = rowContent,
        boxContent = boxContent,
        onHeightChanged = onHeaderHeightChanged,
    )
}

private fun getToolbarHeight(state: MutableFloatState) = state.floatValue

private fun setToolbarHeight(state: MutableFloatState, height: Float) {
    state.floatValue = height
}

private fun applyScrollGraphics(
    fadeOnScroll: Boolean,
    scrollState: ScrollState,
    translateOnScroll: Boolean,
    graphicsLayerScope: GraphicsLayerScope,
) {
    if (fadeOnScroll) {
        val scrollY = scrollState.value.toFloat()
        val maxScrollY = scrollState.maxValue.toFloat()

        val scrollFactor = if (maxScrollY > 0f) scrollY / maxScrollY else 0f
        // The header fades 1.5 times faster than the scroll progresses. Half of the maximum scroll
        // gives an alpha of 0.25, and alpha reaches 0 at two-thirds.
        graphicsLayerScope.alpha = 1f - scrollFactor * 1.5f
    }

    if (translateOnScroll) {
        val scrollY = scrollState.value
        // The layer moves down by 30% of the scroll, so the header travels up at 70% of the
        // content's speed.
        graphicsLayerScope.translationY = scrollY * 0.3f
    }
}

@Composable
private fun Toolbars(
    title: String = "",
    showTitle: Boolean = false,
    contentColor: Color? = null,
    secondaryTitle: String = "",
    subtitle: String? = null,
    showNavigation: Boolean = true,
    navigation: TopNavigationEnum,
    onBackClick: (() -> Unit)? = null,
    toolbarHeight: Float,
    scrollState: ScrollState,
    isStatusBarStyled: Boolean,
    rowContent: @Composable (RowScope.(Boolean) -> Unit) = {},
    boxContent: (@Composable BoxScope.() -> Unit)? = null,
    onHeightChanged: ((Dp) -> Unit)? = null,
) {
    val heightState = remember { mutableFloatStateOf(0f) }

    // Keyed on toolbarHeight so a new derived state is built once the header is measured. The
    // fraction also reads heightState, so it updates when the collapsed toolbar is measured.
    val isFullyVisibleState =
        remember(toolbarHeight, scrollState) {
            derivedStateOf {
                computeScrollFraction(toolbarHeight, heightState, scrollState)
            }
        }

    // Narrows the fraction to a Boolean, so readers of it recompose only when the fraction reaches
    // or leaves 1.
    val isFullyVisible =
        remember(isFullyVisibleState) {
            derivedStateOf { isFractionComplete(isFullyVisibleState) }
        }

    if (isStatusBarStyled) {
        val systemUiController = rememberSystemUiController()
        val isLightTheme = !isSystemInDarkTheme()
        val useDarkIcons =
            remember(isLightTheme, isFullyVisibleState) {
                derivedStateOf { shouldUseDarkIcons(isLightTheme, isFullyVisibleState) }
            }

        // Keyed on the Boolean, so the status bar is set again only when the icon choice flips,
        // not on every scroll frame.
        LaunchedEffect(useDarkIcons.value) {
            systemUiController.setStatusBarColor(
                color = Color.Transparent,
                darkIcons = useDarkIcons.value,
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // Collapsed toolbar, drawn on top once the header has scrolled away
        Column(
            Modifier
                .zIndex(if (isFullyVisible.value) 1f else 0f),
        ) {
            val density = LocalDensity.current
            // The collapsed bar is hidden from accessibility until fully shown, and the expanded
            // bar once it is. The two bars never stay exposed together, because each one's hiding
            // flips at the same point.
            TrinityAppBar(
                Modifier
                    .graphicsLayer { applyStateAlpha(isFullyVisibleState, this) }
                    .semantics { semanticsHiddenWhenFalse(isFullyVisible.value, this) }
                    .then(
                        if (heightState.floatValue == 0f) {
                            // Measured once. The height is also reported to the caller in dp,
                            // using the current density.
                            Modifier.onGloballyPositioned { coordinates ->
                                heightState.floatValue = coordinates.size.height.toFloat()
                                onHeightChanged?.invoke(with(density) { coordinates.size.height.toDp() })
                            }
                        } else {
                            Modifier
                        },
                    ),
                title,
                subtitle = subtitle.orEmpty(),
                onNavigationClick = onBackClick,
                showNavigationIcon = showNavigation,
            ) {
                // rowContent receives false for the collapsed bar and true for the expanded bar.
                rowContent(false)
            }
            if (isFullyVisible.value) {
                // boxContent is composed only while the collapsed toolbar is fully shown.
                Box(
                    Modifier
                        .background(TrinityTheme.aeroColors.background.surface),
                ) {
                    boxContent?.invoke(this)
                }
            }
            // The divider fades in together with the collapsed toolbar.
            Spacer(
                Modifier
                    .graphicsLayer { applyAlphaFromState(isFullyVisibleState, this) }
                    .fillMaxWidth()
                    .height(AeroBorders.borderThin)
                    .background(TrinityTheme.aeroColors.border.divider),
            )
        }

        // Expanded toolbar, shown over the header while it is visible
        val buttonColor = contentColor ?: TrinityTheme.aeroColors.content.primary
        val titleColor = contentColor ?: TrinityTheme.aeroColors.content.primary
        TrinityAppBar(
            Modifier
                .graphicsLayer { applyInverseAlphaFromState(isFullyVisibleState, this) }
                .zIndex(if (!isFullyVisible.value) 1f else 0f)
                .semantics { semanticsHiddenWhenTrue(isFullyVisible.value, this) },
            if (showTitle) title else "",
            if (showTitle) secondaryTitle else "",
            navigationIcon = navigation,
            navigationIconColor = buttonColor,
            onNavigationClick = onBackClick,
            showNavigationIcon = true,
            textColor = titleColor,
        ) {
            rowContent(true)
        }
    }
}

/**
 * Exact equality works because computeScrollFraction rounds its result.
 */
private fun isFractionComplete(isFullyVisibleState: State<Float>): Boolean = isFullyVisibleState.value == 1f

/**
 * Dark icons are used only in light theme, and only once the collapsed toolbar is fully shown.
 */
private fun shouldUseDarkIcons(isLightTheme: Boolean, isFullyVisibleState: State<Float>): Boolean = isLightTheme && isFullyVisibleState.value == 1f

private fun applyStateAlpha(isFullyVisibleState: State<Float>, layerScope: GraphicsLayerScope) {
    layerScope.alpha = isFullyVisibleState.value
}

private fun applyAlphaFromState(isFullyVisibleState: State<Float>, layerScope: GraphicsLayerScope) {
    layerScope.alpha = isFullyVisibleState.value
}

private fun applyInverseAlphaFromState(isFullyVisibleState: State<Float>, layerScope: GraphicsLayerScope) {
    layerScope.alpha = 1f - isFullyVisibleState.value
}

private fun semanticsHiddenWhenFalse(isFullyVisible: Boolean, scope: SemanticsPropertyReceiver) {
    if (!isFullyVisible) {
        scope.hideFromAccessibility()
    }
}

private fun semanticsHiddenWhenTrue(isFullyVisible: Boolean, scope: SemanticsPropertyReceiver) {
    if (isFullyVisible) {
        scope.hideFromAccessibility()
    }
}

/**
 * Returns how far the scroll has gone through the space between the header and the collapsed
 * toolbar, from 0 to 1, rounded to two decimals.
 */
private fun computeScrollFraction(toolbarHeight: Float, heightState: MutableFloatState, scrollState: ScrollState): Float {
    // A NaN height skips the division and treats the collapsed toolbar as fully shown.
    if (toolbarHeight.isNaN()) return 1f
    if (heightState.floatValue.isNaN()) return 1f

    // Scroll distance before the collapsed toolbar is fully shown. For example, a 600px header and
    // a 150px toolbar give 450, so a scroll of 225 gives 0.5 and any scroll of 450 or more gives
    // 1.
    val scrollThreshold = toolbarHeight - heightState.floatValue
    val fraction =
        if (scrollState.value < scrollThreshold) {
            scrollState.value / scrollThreshold
        } else {
            1f
        }

    // Rounding to two decimals lets the exact comparisons with 1f succeed near the end. For
    // example, 0.996 rounds to 1.0 and counts as fully visible.
    return round(fraction * 100) / 100f
}

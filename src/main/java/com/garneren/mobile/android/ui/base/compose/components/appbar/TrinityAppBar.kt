package com.garneren.mobile.android.ui.base.compose.components.appbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * TrinityAppBar is used to display the main top app bar of a screen.
 * It provides customization for title, subtitle, content descriptions, navigation icon, actions, and scroll behavior.
 *
 * @param modifier Optional [Modifier] for styling and layout.
 * @param title Main title text displayed in the app bar.
 * @param subtitle Optional subtitle text displayed below the title.
 * @param titleContentDescription Optional accessibility content description for the title.
 * @param subtitleContentDescription Optional accessibility content description for the subtitle.
 * @param navigationIcon Navigation icon to display on the app bar.
 * @param navigationIconColor The tint color for the navigation icon. Defaults to the theme's primary content color.
 * @param onNavigationClick Callback triggered when the navigation icon is clicked. If null, the icon is not shown.
 * @param lazyListState Optional state of a [LazyListState] to synchronise the visibility of the separator with lazy list scrolling.
 * @param scrollState Optional state of a [ScrollState] to synchronise the visibility of the separator with scrollable content.
 * @param showNavigationIcon Whether to display the navigation icon.
 * @param backgroundAlpha Alpha value applied to the app bar background.
 * @param titleHeader Optional custom composable displayed above the title.
 * @param actions Composable actions displayed on the right side of the app bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrinityAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    titleContentDescription: String? = null,
    subtitleContentDescription: String? = null,
    @Suppress("ComposableParamOrder", "ktlint:compose:param-order-check") testTag: String? = null,
    navigationIcon: TopNavigationEnum = TopNavigationEnum.BACK,
    navigationIconColor: Color = TrinityTheme.aeroColors.content.primary,
    onNavigationClick: (() -> Unit)? = null,
    lazyListState: LazyListState? = null,
    scrollState: ScrollState? = null,
    showNavigationIcon: Boolean = true,
    backgroundAlpha: Float = 1f,
    textColor: Color? = null,
    titleHeader: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The font-scale factor is keyed on the configuration, so it is recomputed when the system
    // font size changes.
    val configuration = LocalConfiguration.current

    // Avoid scaling toolbar too much for large font sizes
    val fontScale = remember(configuration) {
        (configuration.fontScale / 1.5f).coerceAtLeast(1f)
    }
    // The bar only grows once the system font scale passes 1.5. At 2.0 the factor is 2.0 / 1.5 ≈
    // 1.33, so the height is 1.33 times the default expanded height. At 1.3 the ratio is 0.87,
    // which is clamped to 1, so the default height is kept.
    val responsiveAppBarHeight =
        TopAppBarDefaults.TopAppBarExpandedHeight * fontScale

    // This one alpha-adjusted colour is used for both the outer column and the bar container, so
    // the area around the separator matches the bar.
    val appBarContainerColor = TrinityTheme.aeroColors.background.surface.copy(
        alpha = backgroundAlpha
    )

    Column(modifier = modifier.background(appBarContainerColor)) {
        CenterAlignedTopAppBar(
            title = {
                Column(
                    modifier = Modifier.then(
                        if (testTag != null) {
                            // When testTag is set, it becomes the content description of the whole
                            // title column. Merging descendants makes the header, title and
                            // subtitle read as one node.
                            Modifier.semantics(mergeDescendants = true) {
                                contentDescription = testTag
                            }
                        } else {
                            Modifier
                        }
                    ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The header is drawn above the title even when the title and subtitle are
                    // empty.
                    titleHeader?.invoke()

                    // With an empty title, no text node is emitted at all, and the empty-string
                    // default means "no title".
                    if (title.isNotEmpty()) {
                        // The automation tag embeds the title text and is only applied when
                        // testTag is set. The title is kept to one line with an ellipsis.
                        AppText(
                            modifier = Modifier
                                .automationTag(
                                    tag = "app_bar_title_$title"
                                )
                                .then(
                                    if (titleContentDescription != null) {
                                        // This replaces the spoken text with a custom description
                                        // without merging child nodes.
                                        Modifier.semantics(mergeDescendants = false) {
                                            contentDescription = titleContentDescription
                                        }
                                    } else {
                                        Modifier
                                    }
                                ),
                            type = AeroTextType.Headline.SM,
                            text = title,
                            color = textColor ?: TrinityTheme.aeroColors.content.primary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // Unlike the title, the subtitle has no line limit, so long text can wrap and
                    // make the column taller.
                    if (subtitle.isNotEmpty()) {
                        AppText(
                            modifier = Modifier
                                .automationTag(
                                    tag = "app_bar_subtitle_$subtitle"
                                )
                                .then(
                                    if (subtitleContentDescription != null) {
                                        Modifier.semantics(mergeDescendants = false) {
                                            contentDescription = subtitleContentDescription
                                        }
                                    } else {
                                        Modifier
                                    }
                                ),
                            type = AeroTextType.Body.SM.Regular,
                            text = subtitle,
                            color = textColor ?: TrinityTheme.aeroColors.content.secondary
                        )
                    }
                }
            },
            navigationIcon = {
                if (showNavigationIcon && onNavigationClick != null) {
                    // Both labels are resolved here because stringResource is composable and
                    // cannot be called inside the semantics block below.
                    val navigationLabel = stringResource(navigationIcon.accessibilityLabelId)
                    val accessibilityAction = stringResource(navigationIcon.accessibilityActionId)
                    // The button appears only when it is enabled and a click callback exists. A
                    // null callback hides it even if showNavigationIcon is true.
                    IconButton(
                        onClick = onNavigationClick,
                        modifier = Modifier
                            .automationTag(
                                tag = navigationIcon.automationIconTag
                            )
                            .semantics(mergeDescendants = false) {
                                contentDescription = navigationLabel
                                // This gives the click action a spoken label from the navigation
                                // type; the click itself is still handled by IconButton's onClick.
                                onClick(accessibilityAction, null)
                            },
                    ) {
                        // The icon uses navigationIconColor, not textColor, so recolouring the
                        // text leaves the icon unchanged.
                        AppIconSquare(
                            resId = navigationIcon.iconId,
                            color = navigationIconColor
                        )
                    }
                }
            },
            actions = { actions() },
            expandedHeight = responsiveAppBarHeight,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = appBarContainerColor
            )
        )

        // The separator sits under the bar inside the same background, and its visibility follows
        // whichever scroll state is passed.
        TrinityDynamicSeparator(
            state = scrollState,
            lazyListState = lazyListState
        )
    }
}

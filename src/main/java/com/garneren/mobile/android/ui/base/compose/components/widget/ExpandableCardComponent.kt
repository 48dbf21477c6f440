package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * # Purpose
 * This method renders the [ExpandableCardComponent] UI component that exposes both showing and hiding features
 *
 * # Features
 * - Clickable header with title, subtitle, and icon.
 * - Expandable/collapsible content section.
 *
 * @param modifier The [Modifier] to be applied to the [ExpandableCardComponent] composable
 *
 * # POJO Configuration
 * The different configurations for the [ExpandableCardComponent] Atom are provided here :
 * - [title] The main title text displayed in the header.
 * - [titleType] The [AeroTextType] for styling the title. Defaults to [AeroTextType.Body.SM.Bold].
 * - [subTitle] The optional subtitle text.
 * - [subTitleType] The [AeroTextType] for styling the subtitle. Defaults to [AeroTextType.Body.SM.Regular].
 * - [subContent] The optional content section to be displayed in place of the subtitle
 * - [isExpandable] If set, the card won't open/close when on cards header click.
 * - [isExpandedByDefault] Whether the card is expanded by default. Defaults to `false`.
 * - [isContentShown] Together with [isIconShown], hides the subtitle while the card is expanded. Defaults to `true`.
 * - [isIconShown] Together with [isContentShown], hides the subtitle while the card is expanded. Defaults to `true`.
 * - [automationTagPrefix] Prefix for generating test automation tags.
 * - [contentColor] The content color of the card. Defaults to the theme's `content.onCard` color.
 * - [iconColor] The content color of the icon. Defaults to the theme's `foreground.icon` color.
 * - [cardColor] The background color of the card. Defaults to the theme's `background.card` color.
 * - [onHeaderClick] Optional callback triggered when the header is clicked.
 * - [headerTrailingContent] The optional content displayed before the expand/collapse icon.
 * - [expandedContent] The content displayed when the widget expands. If null, no content is rendered.
 *
 * # Accessibility
 * Keynames :
 * - `[automationTagPrefix]_card_wrapper`: Unique identifier for the expandableCard card wrapper.
 * - `[automationTagPrefix]_title_label` Unique identifier for the expandableCard card title.
 * - `[automationTagPrefix]_sub_title_label` Unique identifier for the expandableCard card subtitle.
 * - `[automationTagPrefix]_icon` Unique identifier for the expandableCard card arrow icon.
 * - `[automationTagPrefix]_content_wrapper`  Unique identifier for the expandableCard card content wrapper.
 *
 */
@Composable
fun ExpandableCardComponent(
    modifier: Modifier = Modifier,
    title: String,
    titleType: AeroTextType = AeroTextType.Body.SM.Bold,
    subTitle: String? = null,
    subTitleType: AeroTextType = AeroTextType.Body.SM.Regular,
    isExpandable: Boolean = false,
    isExpandedByDefault: Boolean = false,
    isContentShown: Boolean = true,
    isIconShown: Boolean = true,
    automationTagPrefix: String,
    contentColor: Color = TrinityTheme.aeroColors.content.onCard,
    iconColor: Color = TrinityTheme.aeroColors.foreground.icon,
    cardColor: Color? = null,
    onHeaderClick: ((Boolean) -> Unit)? = null,
    headerTrailingContent: (@Composable RowScope.() -> Unit)? = null,
    expandedContent: (@Composable ColumnScope.() -> Unit)? = null,
    subContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Keyed on isExpandedByDefault, so passing a different default resets the state and drops any
    // toggle made by the user. Recompositions with the same default keep the toggled value.
    var expandedState by remember(isExpandedByDefault) { mutableStateOf(isExpandedByDefault) }
    // Both derived flags are false whenever the card is collapsed, so a collapsed card always
    // shows its subtitle whatever isContentShown and isIconShown are.
    val contentShown by remember(expandedState, isContentShown) { derivedStateOf { expandedState && isContentShown } }
    val iconShown by remember(expandedState, isIconShown) { derivedStateOf { expandedState && isIconShown } }

    // A non-null cardColor switches the card to the COLORED type and uses that color. Null falls
    // back to the DEFAULT type and the theme's card background.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_card_wrapper"),
        type = if (cardColor != null) AppCardType.COLORED else AppCardType.DEFAULT,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = if (cardColor != null) cardColor else TrinityTheme.aeroColors.background.card,
        color = contentColor,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = AeroPaddings.padding16),
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroPaddings.padding16)
                    .clickable(interactionSource = null, indication = null) {
                        // The header toggles the card only when isExpandable is false. When it is
                        // true, clicks leave expandedState at its current value and the card stays
                        // as isExpandedByDefault set it.
                        if (!isExpandable) {
                            expandedState = !expandedState
                        }
                        // This runs after the toggle, so the callback gets the new state. For
                        // example, a card expanded by default with isExpandable false reports
                        // false on the first click. With isExpandable true it reports the
                        // unchanged state.
                        onHeaderClick?.invoke(expandedState)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Title and subtitle
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding12),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)
                ) {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_title_label"),
                        type = titleType,
                        text = title,
                    )

                    // The subtitle is hidden only while expanded with both content and icon flags set
                    AnimatedVisibility(
                        visible = !contentShown || !iconShown
                    ) {
                        // subContent wins over subTitle when both are given. If both are null,
                        // this block renders nothing.
                        if (subContent != null) {
                            subContent()
                        } else if (subTitle != null) {
                            AppText(
                                modifier = Modifier.automationTag("${automationTagPrefix}_sub_title_label"),
                                type = subTitleType,
                                text = subTitle,
                                color = TrinityTheme.aeroColors.foreground.subtitle,
                            )
                        }
                    }
                }

                // The wrapper and its end padding exist only when trailing content is given.
                // Without it, the icon sits 12 after the title column.
                headerTrailingContent?.let {
                    Row(
                        modifier = Modifier.padding(end = AeroPaddings.padding12),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) { it() }
                }

                // Expand/Collapse icon
                AppIconSquare(
                    resId = if (expandedState) R.drawable.ic_expanded else R.drawable.ic_collapsed,
                    modifier = Modifier.automationTag("${automationTagPrefix}_icon"),
                    color = iconColor,
                )
            }

            // Content
            AnimatedVisibility(
                visible = expandedState && expandedContent != null
            ) {
                // This column only appears when expandedContent is non-null, because the
                // visibility check above requires it. The top padding therefore adds no gap on a
                // card without content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AeroPaddings.padding12)
                        .automationTag("${automationTagPrefix}_content_wrapper"),
                ) {
                    expandedContent?.let {
                        it()
                    }
                }
            }
        }
    }
}

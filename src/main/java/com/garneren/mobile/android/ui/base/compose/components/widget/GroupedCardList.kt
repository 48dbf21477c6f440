package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppBubbleText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.enums.GroupedCardListStyleEnum
import com.garneren.mobile.android.ui.base.compose.components.widget.enums.GroupedCardListStyleEnum.GROUPED
import com.garneren.mobile.android.ui.base.compose.components.widget.enums.GroupedCardListStyleEnum.SEPARATED
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Renders a single card item within a grouped or separated list.
 *
 * This composable defines the visual structure of one row in the list, including all supported elements
 * such as leading/trailing icons, title/subtitle texts, trailing text, counter badge, and bottom separator.
 * It is not meant to be used directly. Use [GroupedCardList] instead.
 *
 * @param index Position of the item in the list (used for unique automation tag).
 * @param isLast Indicates if this item is the last in the list (used to hide bottom separator).
 * @param data A [GroupedCardData] instance holding all card content and behavior.
 * @param showSeparator When true, the bottom separator spans the full width; otherwise it is inset horizontally.
 * @param style Display style of the card list: [GROUPED] or [SEPARATED].
 */
@Composable
private fun GroupedAppCard(
    index: Int,
    isLast: Boolean,
    data: GroupedCardData,
    showSeparator: Boolean = true,
    style: GroupedCardListStyleEnum = GROUPED
) {
    val separated = style == SEPARATED
    // Separated cards each get their own rounded, filled container. Grouped cards are transparent
    // and rectangular and rely on the list's shared border and clip.
    AppCard(
        modifier = Modifier
            .automationTag(data.automationTag + "_" + index)
            .fillMaxWidth(),
        shape = if (separated) RoundedCornerShape(AeroRadius.radius8) else RectangleShape,
        color = if (separated) TrinityTheme.aeroColors.neutral.subtle else Color.Transparent,
        elevationDp = AeroElevations.elevation0
    ) {
        // Padding comes after the clickable modifier, so the whole padded row is the touch and
        // ripple area. Clicks are disabled when no callback is set.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = AeroDimensions.dimension64)
                .clickableDebounce(enabled = data.clickCallback != null) { data.clickCallback?.invoke() }
                .padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            data.leadingIconResource?.let { icon ->
                AppIconSquare(
                    resId = icon,
                    modifier = Modifier.padding(end = AeroPaddings.padding8),
                    color = data.leadingIconColor ?:
                    TrinityTheme.aeroColors.content.primary,
                    size = AeroDimensions.dimension24
                )
            }

            // Unweighted siblings are measured first, so the trailing text, badge and icon keep
            // their size. The text column takes what remains, and with fill = false it does not
            // stretch beyond its content.
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding2),
                horizontalAlignment = Alignment.Start
            ) {
                // The title is always rendered, with at most two lines, ellipsized after that.
                AppText(
                    type = data.titleTextType ?: AeroTextType.Body.MD.Medium,
                    text = data.titleText ?: "",
                    color = data.titleTextColor ?: TrinityTheme.aeroColors.content.primary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                // The subtitle is limited to one line unless allowLongSubtitle is set; it is
                // omitted entirely when null.
                data.subtitleText?.let { text ->
                    AppText(
                        type = data.subTitleTextType ?: AeroTextType.Label.MD.Regular,
                        text = text,
                        color = data.subtitleTextColor ?: TrinityTheme.aeroColors.content.secondary,
                        maxLines = if (data.allowLongSubtitle) Int.MAX_VALUE else 1, // Allow line wrap if true
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // Trailing text is capped at a quarter of the screen width, and that cap includes the
            // start padding. On a 400dp-wide screen the limit is 100dp, which leaves about 84dp
            // for the text itself.
            data.trailingText?.let { text ->
                AppText(
                    modifier = Modifier
                        .widthIn(max = LocalConfiguration.current.screenWidthDp.dp * 0.25f)
                        .padding(start = AeroPaddings.padding16, bottom = AeroPaddings.padding2),
                    type = AeroTextType.Body.MD.Medium,
                    text = text,
                    color = data.trailingTextColor ?: TrinityTheme.aeroColors.content.tertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Null, zero and negative counts show no badge, and the leading spacer is added only
            // when the badge is shown.
            data.count?.takeIf { it > 0 }?.let { count ->
                Spacer(modifier = Modifier.size(AeroPaddings.padding16))
                AppBubbleText(
                    text = count.toString(),
                    automationTag = data.automationTag + "_counter_$count",
                    textType = AeroTextType.Label.MD.Regular,
                    backgroundColor = TrinityTheme.aeroColors.accent.primary
                )
            }

            data.trailingIconResource?.let { icon ->
                AppIconSquare(
                    resId = icon,
                    modifier = Modifier.padding(start = AeroPaddings.padding16),
                    color = data.trailingIconColor ?:
                    TrinityTheme.aeroColors.content.primary,
                    size = AeroDimensions.dimension24
                )
            }
        }

        // Separators are drawn only between grouped items: never after the final item, never in
        // separated style, and not when the item opts out.
        if (!isLast && !data.hideBottomSeparator && !separated) {
            // Horizontal padding is applied before the width and height, so when showSeparator is
            // false the line is inset by 16 on each side rather than spanning the card.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = if (showSeparator) AeroPaddings.padding0 else AeroPaddings.padding16)
                    .fillMaxWidth()
                    .height(AeroBorders.borderThin)
                    .background(TrinityTheme.aeroColors.neutral.subtle)
            )
        }
    }
}

/**
 * Renders a customizable list of cards based on a list of [GroupedCardData] items.
 *
 * Each item can include various UI elements such as icons, title, subtitle, trailing text, and counters.
 * This component supports two visual styles:
 * - [GroupedCardListStyleEnum.GROUPED]: list with shared border and separators between items
 * - [GroupedCardListStyleEnum.SEPARATED]: individual cards with spacing between them
 *
 * @param modifier Optional [Modifier] to apply to the container.
 * @param data List of [GroupedCardData] representing each card to be rendered.
 * @param showSeparator When true, separators between items span the full width; otherwise they are inset
 * horizontally (only applies to [GroupedCardListStyleEnum.GROUPED]).
 * @param style Visual style of the grouped card list ([GROUPED] or [SEPARATED]).
 *
 * @see GroupedCardData for all customization options available on each card
 */
@Composable
fun GroupedCardList(
    modifier: Modifier = Modifier,
    data: List<GroupedCardData>,
    showSeparator: Boolean = true,
    style: GroupedCardListStyleEnum = GROUPED
) {
    when (style) {
        // Both styles pass the same index, so automation tags are built the same way whichever
        // style is used.
        SEPARATED -> {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start,
            ) {
                // Every separated card is passed as last, so none of them draws a bottom
                // separator; spacing between cards comes from the column arrangement instead.
                data.forEachIndexed { index, item ->
                    GroupedAppCard(
                        index = index,
                        isLast = true,
                        data = item,
                        showSeparator = showSeparator,
                        style = style
                    )
                }
            }
        }

        GROUPED -> {
            // The border is drawn before the clip, so the outline stays visible. The clip keeps
            // the rectangular child cards and their click ripples inside the rounded corners.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .border(
                        width = AeroBorders.borderThin,
                        color = TrinityTheme.aeroColors.neutral.subtle,
                        shape = RoundedCornerShape(AeroRadius.radius8)
                    )
                    .clip(RoundedCornerShape(AeroRadius.radius8)),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing0),
                horizontalAlignment = Alignment.Start,
            ) {
                data.forEachIndexed { index, item ->
                    GroupedAppCard(
                        index = index,
                        isLast = index == data.lastIndex,
                        data = item,
                        showSeparator = showSeparator,
                        style = style
                    )
                }
            }

        }
    }
}

/*
 * Draws a selectable chip in a circle or square style, with a shimmer loading state, an optional
 * leading icon, a one-line title, a checkbox for the square style and an optional clickable
 * trailing icon. ChipView first works out the background, shape, border color and content color
 * from isSelected, fillWidth and type. It then lays them out in an outer Box that draws the chip
 * and takes chip clicks, around an inner Row that holds the content. Taps on the chip body and on
 * the square checkbox both go to onChipClick with the title, while taps on the trailing icon go to
 * onTrailIconClick.
 */
package com.garneren.mobile.android.ui.base.compose.components.chip

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.transparent

/**
 * Test tags set through automationTag; the trailing-icon tag is applied to any trailing icon,
 * whatever resource it shows.
 */
private const val tagChipText = "tagChipText"
private const val tagLeadingIcon = "tagLeadingIcon"
private const val tagTrailIconCross = "tagTrailIconCross"
/**
 * Size of the shimmer placeholder, used only while isLoading is true.
 */
private val SHIMMER_WIDTH = 100.dp
private val SHIMMER_HEIGHT = 30.dp

/**
 * The chip view can be used when a content is selected
 * and exists in two variations(Circle and Square)
 * @param modifier Used to apply modifiers on the composable
 * @param type [ChipType] is a enum which contains SQUARE and CIRCLE types
 * @param title is used to pass the title
 * @param onTrailIconClick this will be called when clicked on trailIcon
 * @param onChipClick this will be called when clicked on chip
 */

@Composable
fun ChipView(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    type: ChipType = ChipType.CIRCLE,
    title: String,
    textType: TextType = TextType.Body.Body1,
    isSelected: Boolean = false,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    unselectedColor: Color = TrinityTheme.colors.unselectedChip,
    selectedColor: Color = TrinityTheme.colors.selectedChip,
    trailBackgroundColor: Color = alwaysWhite,
    backgroundColor: Color = transparent,
    borderWidth: Dp = Dimens.smallBorderWidth,
    iconSize: Dp = AeroDimensions.dimension20,
    verticalSpacing: Dp = Dimens.chipVerticalSpacing,
    fillWidth: Boolean = false,
    onChipClick: (String) -> Unit = {},
    onTrailIconClick: () -> Unit = {},
) {
    // Only a chip that is both full-width and selected gets the accent background; any other chip
    // uses backgroundColor, which is transparent by default.
    val backgroundSelectableColor =
        if (fillWidth && isSelected) TrinityTheme.colors.backgroundSubtleAccent else backgroundColor
    // One shape is shared by the clip, the border and the trailing icon's clip, so a square chip
    // gets an 8dp-rounded icon background and a circle chip gets a round one.
    val shape: RoundedCornerShape =
        if (type == ChipType.SQUARE) RoundedCornerShape(AeroRadius.radius8)
        else CircleShape
    // When the chip is selected, selectedColor tints the border, icons and text alike; when it is
    // not, the border takes the theme border color and the content takes unselectedColor.
    val border = if (isSelected) selectedColor else TrinityTheme.colors.chipViewBorderColor
    val contentColor = if (isSelected) selectedColor else unselectedColor

    // The outer Box always fills the max width, whatever fillWidth is, and the caller's modifier
    // goes to the inner Row, not here. Clipping comes first so that the shimmer, the background
    // and the click ripple stay inside the shape.
    Box(
        modifier = Modifier
            .clip(shape)
            .fillMaxWidth()
            .shimmer(
                visible = isLoading,
                height = SHIMMER_HEIGHT,
                width = SHIMMER_WIDTH
            )
            .background(backgroundSelectableColor)
            .border(
                width = borderWidth,
                color = border,
                shape = shape
            )
            .clickable {
                // The chip reports its title, not an index, so callers tell chips apart by title
                // text.
                onChipClick.invoke(title)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Square chips get no end padding, because the checkbox brings its own 12dp padding at
        // that end.
        Row(
            modifier = modifier
                .then(
                    if (type == ChipType.SQUARE) Modifier.padding(
                        start = AeroSpacings.spacing16,
                        end = 0.dp,
                        top = verticalSpacing,
                        bottom = verticalSpacing
                    )
                    else Modifier.padding(
                        horizontal = AeroSpacings.spacing16,
                        vertical = verticalSpacing
                    )
                ),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In full-width mode the weighted Row takes all the leftover width, which pushes the
            // checkbox and trailing icon to the far end. The title here always uses Body2Medium
            // and ignores textType.
            if (fillWidth) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The leading icon is shown only when a resource id is given, boxed to
                    // iconSize and tinted like the text.
                    leadingIcon?.let {
                        Box(
                            modifier = Modifier.size(iconSize).automationTag(tagLeadingIcon),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AppIcon(
                                resId = it,
                                color = contentColor
                            )
                        }
                    }
                    // The title stays on one line and is cut with an ellipsis, and the weighted
                    // parent limits how wide it can grow.
                    AppText(
                        modifier = Modifier.automationTag(tagChipText),
                        text = title,
                        color = contentColor,
                        textType = TextType.Body.Body2Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            } else {
                leadingIcon?.let {
                    Box(
                        modifier = Modifier.size(iconSize).automationTag(tagLeadingIcon),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppIcon(
                            resId = it,
                            color = contentColor
                        )
                    }
                }
                // textType has an effect only in this non-full-width branch.
                AppText(
                    modifier = Modifier.automationTag(tagChipText),
                    text = title,
                    color = contentColor,
                    textType = textType,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The checkbox only shows isSelected and does not keep a state of its own. Tapping it
            // fires onChipClick just as a tap on the chip body does, so the caller has to flip
            // isSelected.
            if (type == ChipType.SQUARE) {
                AppCheckBox(
                    modifier = Modifier.padding(AeroSpacings.spacing12),
                    checked = isSelected
                ) {
                    onChipClick.invoke(title)
                }
            }
            // This clickable is nested inside the chip's clickable, so a tap here is taken by the
            // inner one and calls only onTrailIconClick, not onChipClick.
            trailingIcon?.let {
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(trailBackgroundColor)
                        .size(iconSize)
                        .clickable { onTrailIconClick.invoke() }
                        .automationTag(tagTrailIconCross),
                    contentAlignment = Alignment.Center
                ) {
                    // The 4dp padding makes the drawn icon smaller than iconSize, with the
                    // background showing around it.
                    AppIcon(
                        modifier = Modifier.padding(AeroSpacings.spacing4),
                        resId = it,
                        color = contentColor
                    )
                }
            }
        }
    }
}

/**
 * The two previews show the chip in the light and night modes.
 */
@Preview(showBackground = true)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewChipView() {
    AppTheme {}
}

/*
 * Renders annotated text that is clipped to a line limit and, when the laid-out text overflows
 * that limit, shows a tappable row that switches between full and clipped text. Two remembered
 * flags drive this. The text layout callback decides whether the row is shown. The row's click
 * flips the expanded flag, which changes the text's maxLines and triggers a new layout. Each
 * change of the expanded state is reported through onExpandedChange.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun AppAnnotatedExpandableText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    maxLines: Int = Int.MAX_VALUE,
    textColor: Color = TrinityTheme.aeroColors.textColors.primary,
    color: Color? = null,
    type: AeroTextType = AeroTextType.Body.SM.Regular,
    onExpandedChange: (Boolean) -> Unit = {}
) {
    val configuration = LocalConfiguration.current
    val fontScale = configuration.fontScale

    // Only the unscaled sp value is read here; the configuration's fontScale is applied by hand in
    // the check below.
    val baseFontSize = type.toTextStyle(TrinityTheme.aeroTypography).fontSize.value
    // With a large scaled font size the collapsed text is limited to three lines
    val adjustedMaxLines = remember(fontScale, baseFontSize, maxLines) {
        // For example, a 14sp style at font scale 1.5 gives 21 > 20, so three lines are used. A
        // change in fontScale, text style size or maxLines recomputes this value.
        if (baseFontSize * fontScale > 20f) 3 else maxLines
    }

    // Written only by the layout callback, so the row can appear only after a layout has run; it
    // starts false, so the first frame never shows the row.
    val isShowMoreVisible = remember { mutableStateOf(false) }
    // Kept only inside this composition and not taken from any parameter, so each new instance
    // starts collapsed and the caller learns changes only through onExpandedChange.
    val shouldExpand = remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The gap comes before the emptiness check, so it takes up space even when no text is
        // drawn.
        Spacer(modifier = Modifier.size(AeroDimensions.dimension12))
        if (text.isNotNullOrEmpty()) {
            // The spring animation smooths the height change when maxLines switches between the
            // limit and Int.MAX_VALUE.
            AppAnnotatedText(
                modifier = Modifier
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioLowBouncy,
                            stiffness = Spring.StiffnessLow
                        )
                    ),
                type = type,
                text = text,
                maxLines = if (shouldExpand.value) Int.MAX_VALUE else adjustedMaxLines,
                overflow = TextOverflow.Ellipsis,
                color = textColor,
                onTextLayout = {
                    if (adjustedMaxLines != Int.MAX_VALUE) {
                        // Expanded text no longer overflows, so shouldExpand keeps the row visible
                        // for collapsing again. For example, six lines of text with a limit of
                        // three overflow while collapsed, which sets true; once expanded it stays
                        // true. With an unbounded limit the flag is never written, so the row
                        // never appears.
                        isShowMoreVisible.value = shouldExpand.value || it.hasVisualOverflow
                    }
                }
            )
            if (isShowMoreVisible.value) {
                // Both labels are resolved here because stringResource is composable and cannot be
                // called inside the non-composable semantics lambda below.
                val collapsedContentDescription = stringResource(id = R.string.c)
                val expandedContentDescription = stringResource(id = R.string.d)

                Row(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding8)
                        .clickableDebounce(showIndication = false) {
                            // Flipping the flag recomposes the text with the other maxLines, and
                            // the callback receives the new value only after the flip.
                            shouldExpand.value = !shouldExpand.value
                            onExpandedChange(shouldExpand.value)
                        }
                        .semantics {
                            testTag = "NotificationCardShowMore"
                            role = Role.Button
                            // The label follows the current state, so accessibility services
                            // announce a different click label when expanded than when collapsed.
                            onClick(
                                label = if (shouldExpand.value) {
                                    expandedContentDescription
                                } else {
                                    collapsedContentDescription
                                },
                                action = null
                            )
                        },
                    horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Hidden from accessibility because the row's own semantics carry the label;
                    // the visible string switches with shouldExpand.
                    AppText(
                        modifier = Modifier
                            .semantics { invisibleToUser() },
                        type = AeroTextType.Body.SM.Bold,
                        text = if (shouldExpand.value) {
                            stringResource(id = R.string.J1)
                        } else {
                            stringResource(id = R.string.K1)
                        },
                        color = color ?: textColor
                    )

                    // The icon resource also switches with shouldExpand; both the text and the
                    // icon use color when given and fall back to textColor.
                    AppIconSquare(
                        modifier = Modifier
                            .semantics { invisibleToUser() },
                        resId = if (shouldExpand.value) {
                            R.drawable.v1
                        } else {
                            R.drawable.t1
                        },
                        color = color ?: textColor
                    )
                }
            }
        }
    }
}

/*
 * Draws a titled card whose header icon switches between an edit action and a cancel action, with
 * optional extra content under the header and the main content below. The caller holds the editing
 * state: isEditing chooses both the icon and which callback a tap runs, so the card keeps no state
 * of its own. Test tags come from automationPrefix; for example, the prefix "bio_" gives
 * "bio_edit_card" and "bio_edit_icon".
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * onCancelClick may be null. In that case, with isEditing false, the close icon still shows and
 * still takes taps, but a tap does nothing.
 */
@Composable
fun EditCard(
    modifier: Modifier = Modifier,
    title: String,
    trailingContent: (@Composable () -> Unit)? = null,
    isEditing: Boolean = true,
    automationPrefix: String,
    onEditClick: () -> Unit,
    onCancelClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    AppCard(
        modifier = modifier.automationTag("${automationPrefix}edit_card")
    ) {
        Column {
            Row {
                // weight(1f) lets the title fill all the width the icon leaves free, which pushes
                // the icon to the end of the row.
                AppText(
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding16, top = AeroPaddings.padding16)
                        .weight(1f),
                    type = AeroTextType.Headline.MD,
                    text = title
                )
                // The order of modifiers sets the tap target. The outer 8 padding lies outside the
                // clip and the click area. The inner 8 padding lies inside both, so the circular
                // ripple is larger than the glyph. The glyph's top edge ends up at 8 + 8 = 16,
                // level with the title's top padding.
                AppIconSquare(
                    resId = if (isEditing) R.drawable.ic_edit else R.drawable.ic_close,
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding8, end = AeroPaddings.padding8)
                        .clip(CircleShape)
                        .clickable {
                            // When isEditing is true, the ic_edit icon is shown and a tap calls
                            // onEditClick. When it is false, ic_close is shown and a tap calls
                            // onCancelClick.
                            if (isEditing) {
                                onEditClick()
                            } else {
                                onCancelClick?.invoke()
                            }
                        }
                        .padding(AeroPaddings.padding8)
                        .automationTag("${automationPrefix}edit_icon"),
                    color = TrinityTheme.aeroColors.icon.primary
                )
            }

            // trailingContent gets no padding here, so it spans the card's full width between the
            // header and the body.
            trailingContent?.invoke()

            // The two padding calls add together, giving the content 8 on top, 16 at the bottom
            // and 16 on each side.
            Box(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16)
                    .padding(horizontal = AeroPaddings.padding16)
            ) {
                content()
            }
        }
    }
}

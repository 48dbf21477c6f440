/*
 * Draws one tracked-bag row for a bag tag and reports taps and delete requests back through
 * onCardClick and onDeleteClick. Each callback receives the tag string. A SwipeableComponent wraps
 * an AppCard. Swiping the card reveals a DeleteCard at its end. Accessibility services get the
 * same two operations as custom actions. The tag is also used to build per-row automation tags, so
 * the tags stay distinct when several cards share a screen.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.DeleteCard
import com.garneren.mobile.android.ui.base.compose.components.widget.StatusChip
import com.garneren.mobile.android.ui.base.compose.components.widget.SwipeableComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
fun BaggageRecoveryCard(
    tag: String,
    latestStatus: String,
    automationTag: String,
    onCardClick: (String) -> Unit,
    onDeleteClick: (String) -> Unit
) {
    // The swipe container holds both layers. endContent is only seen once the card is swiped
    // aside.
    SwipeableComponent(
        modifier = Modifier.fillMaxWidth(),
        endContent = {
            DeleteCard(
                modifier = Modifier
                    .padding(
                        vertical = AeroSpacings.spacing12
                    )
                    .padding(
                        end = AeroSpacings.spacing16
                    )
            ) {
                // Delete goes only through this callback. The card does not remove itself, so the
                // caller must drop the tag from its list.
                onDeleteClick(tag)
            }
        },
        content = {
            AppCard(
                modifier = Modifier
                    .semantics {
                        // The list order is open first, then delete. Each lambda returns true to
                        // tell the accessibility framework that the action was handled.
                        this.customActions = listOf(
                            CustomAccessibilityAction("") {
                                onCardClick(tag)
                                true
                            },
                            CustomAccessibilityAction("") {
                                onDeleteClick(tag)

                                true
                            }
                        )
                        // The description embeds the tag. For tag "ABC123" it reads "Baggage
                        // Recovery Card for tag: ABC123".
                        this.contentDescription = "Baggage Recovery Card for tag: $tag"
                        // This sets the click semantics with a null action. Real taps are handled
                        // by clickableDebounce further down the chain, after the padding, so the
                        // outer padding is not part of the tap area. AppCard's own clickable is
                        // turned off.
                        onClick(label = "", action = null)
                    }
                    .padding(
                        horizontal = AeroSpacings.spacing16,
                        vertical = AeroSpacings.spacing12
                    )
                    .clickableDebounce (
                        onClick = { onCardClick(tag) }
                    )
                    .automationTag(automationTag),
                clickable = false
            ) {
                Row(
                    modifier = Modifier
                        .padding(AeroSpacings.spacing12)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The automation tag is built from the bag tag. For "ABC123" it becomes
                    // "fmb_baggage_recovery_screen_card_ABC123_icon", and the status and
                    // tag_number tags follow the same pattern.
                    Image(
                        modifier = Modifier
                            .automationTag(
                                tag = "fmb_baggage_recovery_screen_card_${tag}_icon",
                            )
                            .size(AeroDimensions.dimension64),
                        painter = painterResource(id = R.drawable.ic_baggage),
                        contentDescription = "baggage icon"
                    )

                    // weight(1f) lets the text column take all width left after the icon. This
                    // pushes the chevron to the row's end edge.
                    Column(
                        modifier = Modifier
                            .padding(start = AeroSpacings.spacing12)
                            .weight(1f)
                    ) {
                        // The chip reverses the usual palette: the primary text color fills the
                        // background and the primary surface color draws the label.
                        StatusChip(
                            modifier =  Modifier.automationTag(
                                tag = "fmb_baggage_recovery_screen_card_${tag}_status",
                            ),
                            text = latestStatus,
                            backgroundColor = TrinityTheme.aeroColors.text.primary,
                            textColor = TrinityTheme.aeroColors.surface.primary,
                            borderColor = TrinityTheme.aeroColors.border.primary
                        )
                        // This fixed gap keeps the status chip and the tag number apart
                        // vertically.
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                        // The tag is shown with a leading "#", so "ABC123" appears as "#ABC123".
                        AppText(
                            modifier = Modifier
                                .automationTag(
                                    tag = "fmb_baggage_recovery_screen_card_${tag}_tag_number"
                                ),
                            text = "#$tag",
                            type = AeroTextType.Body.SM.Regular
                        )
                    }
                    // The chevron has no click handler of its own. Taps anywhere on the card reach
                    // onCardClick.
                    AppIconSquare(
                        resId = R.drawable.ic_chevron_right,
                    )
                }
            }

        }
    )
}

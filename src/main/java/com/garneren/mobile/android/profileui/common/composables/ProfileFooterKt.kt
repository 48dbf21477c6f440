/*
 * Renders a card of action buttons at the foot of a profile screen and reports each press to the
 * caller as a ProfileFooterEvents value, leaving all handling to the caller's lambda. The primary
 * button is always shown, two more appear only when showScanAgain is true, and a last one only
 * when deleteTextRes is non-null. Every automation tag is the caller's prefix joined directly to a
 * fixed suffix, so the prefix must carry its own separator.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Profile footer composable containing action buttons.
 *
 * Displays the main save/add button and, optionally, secondary actions such as
 * scan again, cancel, or delete.
 *
 * @param automationPrefix Prefix used to build semantic tags for UI automation
 * @param showScanAgain Whether the scan again and cancel actions should be displayed
 * @param saveTextRes Resource ID of the primary button label
 * @param deleteTextRes Optional resource ID for the delete/remove action label
 * @param profileFooterEvents Callback dispatching footer action events
 * @param modifier Optional [Modifier] for layout customization
 */
@Composable
fun ProfileFooter(
    modifier: Modifier = Modifier,
    automationPrefix: String,
    showScanAgain: Boolean = false,
    saveTextRes: Int,
    deleteTextRes: Int? = null,
    profileFooterEvents: (ProfileFooterEvents) -> Unit
) {
    // The two radius arguments fill RoundedCornerShape's top-start and top-end slots, so only the
    // top corners are rounded and the bottom ones stay square. With prefix "edit_" the card tag
    // becomes "edit_footer_card".
    AppCard(
        modifier = modifier.automationTag("${automationPrefix}footer_card"),
        shape = RoundedCornerShape(AeroRadius.radius8, AeroRadius.radius8),
        elevationDp = AeroElevations.elevation6,
        backgroundColor = TrinityTheme.aeroColors.background.card
    ) {
        // spacedBy inserts padding16 only between buttons that are actually emitted, so hidden
        // buttons leave no empty gaps; every button is centred horizontally.
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The primary button uses the default style, and its label is resolved from
            // saveTextRes, which must be a valid string resource id.
            AppButton(
                modifier = Modifier.automationTag("${automationPrefix}save_add_button"),
                text = stringResource(saveTextRes),
                onClick = {
                    profileFooterEvents.invoke(
                        ProfileFooterEvents.OnSave
                    )
                }
            )
            // One flag gates both of the next two buttons, so neither can be shown without the
            // other.
            if (showScanAgain) {
                // Its label is a fixed resource from this module rather than a caller-supplied id.
                AppButton(
                    modifier = Modifier.automationTag("${automationPrefix}scan_again_button"),
                    text = stringResource(R.string.G0),
                    style = AppButtonStyle.ALTERNATIVE,
                    onClick = {
                        profileFooterEvents.invoke(
                            ProfileFooterEvents.OnScan
                        )
                    }
                )
                // Uses the same tertiary style as the remove button, and pressing it sends
                // OnCancel.
                AppButton(
                    modifier = Modifier.automationTag("${automationPrefix}cancel_button"),
                    text = stringResource(R.string.F0),
                    style = AppButtonStyle.TERTIARY,
                    onClick = {
                        profileFooterEvents.invoke(
                            ProfileFooterEvents.OnCancel
                        )
                    }
                )
            }
            // A non-null deleteTextRes both makes this button appear and supplies its label, while
            // pressing it sends OnRemove.
            deleteTextRes?.let {
                AppButton(
                    modifier = Modifier.automationTag("${automationPrefix}delete_button"),
                    text = stringResource(it),
                    style = AppButtonStyle.TERTIARY,
                    onClick = {
                        profileFooterEvents.invoke(
                            ProfileFooterEvents.OnRemove
                        )
                    }
                )
            }
        }
    }
}

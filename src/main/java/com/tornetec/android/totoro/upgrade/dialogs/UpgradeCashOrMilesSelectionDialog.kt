/*
 * Shows a dismissible dialog that lets the user choose between a cash upgrade and a miles upgrade,
 * and reports the choice through the caller's callbacks. The public composable gives the layout to
 * showCustomDialog, which dismisses on back press or an outside tap and receives a screen-view
 * callback. The private DialogContent stacks an image, a title, a description and the action
 * buttons in one column. The cash flag alone shapes the layout: it picks the description, decides
 * whether a cash button exists, and sets the miles button's label and style. The buttons are first
 * collected into a list and then drawn in order, with spacing between them.
 */
package com.tornetec.android.totoro.upgrade.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showCustomDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * This file contains all composable UI related to upgrade dialog between selection of cash or miles upgrades.
 */

@Composable
fun UpgradeCashOrMilesSelectionDialog(
    isCashAvailable: Boolean,
    isMilesAvailable: Boolean,
    onDismiss: () -> Unit,
    onCashSelected: () -> Unit,
    onMilesSelected: () -> Unit,
    onLands: () -> Unit,
) {
    // onLands goes to showCustomDialog as its screen-view callback, and only isCashAvailable is
    // passed on to the content.
    showCustomDialog(
        content = {
            DialogContent(
                isCashAvailable = isCashAvailable,
                onCashSelected = onCashSelected,
                onMilesSelected = onMilesSelected,
            )
        },
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        onDismiss = onDismiss,
        onScreenView = onLands,
    )
}

@Composable
private fun DialogContent(
    isCashAvailable: Boolean,
    onCashSelected: () -> Unit,
    onMilesSelected: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image is decorative, so its contentDescription is null. It is centred on its own
        // while the rest of the column stays start-aligned.
        Image(
            painter = painterResource(R.drawable.ancillary_seat_multiple),
            contentDescription = null,
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .size(AeroDimensions.dimension120)
                .align(Alignment.CenterHorizontally)
                .automationTag("upgrade_cash_or_miles_selection_dialog_image"),
        )
        AppText(
            text = stringResource(R.string.bf_ppcu_notif_title),
            type = AeroTextType.Headline.MD,
            modifier = Modifier
                .padding(top = AeroSpacings.spacing32)
                .automationTag("upgrade_cash_or_miles_selection_dialog_title"),
        )
        // The miles-only description is used whenever cash is not available.
        AppText(
            text = stringResource(
                if (!isCashAvailable) R.string.bf_ppcu_upgrade_miles_only_description else R.string.bf_ppcu_notif_message,
            ),
            modifier = Modifier
                .padding(top = AeroSpacings.spacing12)
                .automationTag("upgrade_cash_or_miles_selection_dialog_text"),
        )
        // Separates the text block from the buttons below it.
        Spacer(modifier = Modifier.height(AeroSpacings.spacing32))

        // The cash button is built and then turned into null by takeIf when cash is unavailable,
        // and listOfNotNull drops that null. With cash available the list is [cash, miles as
        // SECONDARY with the miles label]. Without cash it is just [miles as PRIMARY with the
        // miles-only label], so a lone button always takes the primary style.
        val buttons = listOfNotNull(
            DialogButton(
                buttonText = stringResource(R.string.bf_ppcu_cash_button_label),
                onClick = onCashSelected,
            ).takeIf { isCashAvailable },
            DialogButton(
                buttonText = stringResource(
                    if (isCashAvailable) R.string.bf_ppcu_miles_button_label else R.string.bf_ppcu_upgrade_miles_only_button,
                ),
                buttonStyle = if (isCashAvailable) AppButtonStyle.SECONDARY else AppButtonStyle.PRIMARY,
                onClick = onMilesSelected,
            ),
        )

        // The index feeds the automation tag, so the miles button is tagged _1 when cash is
        // available and _0 when it is not.
        buttons.forEachIndexed { index, button ->
            // Add spacing for space between the buttons
            if (index > 0) {
                // A spacer goes only between buttons, never before the first one, so a single
                // button gets none.
                Spacer(modifier = Modifier.height(AeroSpacings.spacing12))
            }
            AppButton(
                modifier = Modifier
                    .automationTag("upgrade_cash_or_miles_selection_dialog_button_$index"),
                text = button.buttonText,
                style = button.buttonStyle,
                onClick = button.onClick,
            )
        }
    }
}

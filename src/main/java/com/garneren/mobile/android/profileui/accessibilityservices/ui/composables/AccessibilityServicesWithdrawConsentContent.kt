/*
 * Renders a consent-withdrawal panel in a vertically scrolling, padded column: a headline, two
 * paragraphs of text, a bordered row holding a label and a checkbox, then confirm and cancel
 * buttons. The checkbox state lives only inside the content composable and drives both the row's
 * border colour and whether confirm is enabled. The dialog composable places that content inside
 * showCustomDialog and keeps its own visibility flag, which it clears after either button's
 * caller-supplied callback has run. Each automation tag is the given prefix joined directly to a
 * fixed suffix, so a prefix of "x_" yields tags such as "x_title".
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.showCustomDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Stateless toward its caller: it reports only button clicks, never the checkbox value, so callers
 * cannot read or preset the tick.
 */
@Composable
fun AccessibilityServicesWithdrawConsentContent(
    automationPrefix: String,
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    // Held with remember, so it starts unticked each time this composable enters composition and
    // survives only recompositions.
    var isChecked by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(AeroPaddings.padding12),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
    ) {
        AppText(
            type = AeroTextType.Headline.MD,
            text = stringResource(R.string.d2),
            modifier = Modifier.automationTag("${automationPrefix}title")
        )

        AppText(
            text = stringResource(R.string.X1),
            modifier = Modifier.automationTag("${automationPrefix}description")
        )

        AppText(
            text = stringResource(R.string.Y1),
            modifier = Modifier.automationTag("${automationPrefix}description_privacy")
        )

        // Reads isChecked, so ticking the box recomposes this row and swaps its border colour;
        // background and border share the same corner radius.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = AeroBorders.borderThin,
                    // The border is highlighted once the consent removal box is ticked
                    color = if (isChecked) TrinityTheme.aeroColors.border.borderAccent else TrinityTheme.aeroColors.border.primary,
                    shape = RoundedCornerShape(AeroRadius.radius4)
                )
                .background(
                    color = TrinityTheme.aeroColors.background.primary,
                    shape = RoundedCornerShape(AeroRadius.radius4)
                )
                .padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the label take all width left over after the checkbox, keeping the
            // checkbox pinned at the row's end however long the text is.
            AppText(
                text = stringResource(R.string.c2),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = AeroPaddings.padding12)
                    .automationTag("${automationPrefix}consent_removal_tickbox_label")
            )
            // Writing the new value back into isChecked is what triggers recomposition of the
            // border and the confirm button.
            appCheckBox(
                checked = isChecked,
                onCheckedChange = { isChecked = it },
                modifier = Modifier.automationTag("${automationPrefix}consent_removal_tickbox")
            )
        }

        // Disabled until the box is ticked, so onConfirmClicked can only be reached after an
        // explicit tick; unticking disables it again.
        AppButton(
            modifier = Modifier.automationTag("${automationPrefix}confirm_button"),
            text = stringResource(id = R.string.a2),
            style = AppButtonStyle.PRIMARY,
            enabled = isChecked,
            onClick = onConfirmClicked
        )

        // Unlike confirm, this button has no enabled condition and can be pressed at any time.
        AppButton(
            modifier = Modifier.automationTag("${automationPrefix}cancel_button"),
            text = stringResource(id = R.string.Z1),
            style = AppButtonStyle.SECONDARY,
            onClick = onCancelClicked
        )
    }
}

/**
 * onLandsOnScreen is handed straight to showCustomDialog as onScreenView; this composable does not
 * call it itself.
 */
@Composable
fun AccessibilityServicesWithdrawConsentDialog(
    automationPrefix: String,
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onLandsOnScreen: () -> Unit
) {
    // Starts true so the dialog is requested as shown on first composition; nothing here sets it
    // back to true once cleared.
    var showDialog by remember { mutableStateOf(true) }
    // In both wrapped callbacks the caller's handler runs before showDialog is cleared, and the
    // new false value reaches showCustomDialog as isShown on the next recomposition.
    showCustomDialog(
        content = {
            AccessibilityServicesWithdrawConsentContent(
                automationPrefix = automationPrefix,
                onConfirmClicked = {
                    onConfirmClicked()
                    showDialog = false
                },
                onCancelClicked = {
                    onCancelClicked()
                    showDialog = false
                }
            )
        },
        isShown = showDialog,
        onScreenView = onLandsOnScreen
    )
}

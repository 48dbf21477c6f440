/*
 * Shows a form where the user enters a baggage reference number and a last name, then hands both
 * values to the caller's onConfirmClick. Both fields are local Compose state, and the last name is
 * pre-filled once from the view model's uiData. A derived isSubmitEnabled flag guards both ways to
 * submit: the keyboard Done action on the last-name field and the bottom button. The button sits
 * in a Box over the form, and the keyboard insets move it upward and shrink its bottom padding
 * while the keyboard is open.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun BagRecoveryBottomSheet(
    viewModel: BagRecoveryViewModel,
    onConfirmClick: (lastName: String, baggageRefNumber: String) -> Unit,
) {
    // Only uiData.lastName is read here, and only to seed the lastName state below.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    val density = LocalDensity.current
    // A bottom inset greater than zero means the keyboard is open. For example, with the keyboard
    // hidden, imeBottom is 0 and the button gets spacing32 at the bottom instead of spacing16.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val bottomPadding = if (imeBottom > 0) AeroSpacings.spacing16 else AeroSpacings.spacing32
    val focusManager = LocalFocusManager.current

    // Starts empty each time the sheet enters composition; nothing pre-fills the reference number.
    var baggageRefNumber by remember { mutableStateOf("") }
    // remember has no key, so uiData.lastName is copied only on first composition, and later
    // uiData emissions do not overwrite what the user typed; a null lastName becomes an empty
    // string.
    var lastName by remember { mutableStateOf(uiData.lastName ?: "") }
    // Keyed on both inputs, so the derived state is rebuilt on every edit. It is true only when
    // both fields have non-whitespace text; for example, "AB12" with "  " gives false.
    val isSubmitEnabled by remember(baggageRefNumber, lastName) {
        derivedStateOf { baggageRefNumber.isNotBlank() && lastName.isNotBlank() }
    }

    // Calls trackSubmitEdit on the view model through the analytics landing-callback helper.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            viewModel.trackSubmitEdit()
        }
    )
    // Stacks the form and the button, and the button is aligned to the bottom. Because the button
    // is declared last, it draws over the form where they overlap.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
    ) {
        Column(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.primary)
                .padding(AeroSpacings.spacing16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every edit is upper-cased before it is stored, so "ab12" is kept and submitted
                // as "AB12". The keyboard's Next action moves to the last-name field.
                AppTextField(
                    modifier = Modifier.padding(bottom = AeroSpacings.spacing4),
                    label = stringResource(R.string.I0),
                    text = baggageRefNumber,
                    onValueChange = { newValue, _ ->
                        baggageRefNumber = newValue.uppercase()
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrectEnabled = false,
                        imeAction = ImeAction.Next
                    ),
                    automationTag = "bag_recovery_bottom_sheet_baggage_ref_number_input"
                )
                AppText(
                    modifier = Modifier
                        .padding(bottom = AeroSpacings.spacing4)
                        .automationTag("bag_recovery_bottom_sheet_ahl_sublabel"),
                    text = stringResource(R.string.J0),
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.secondary
                )
                // The value is stored and submitted exactly as typed, without trimming. The blank
                // check only rejects text that is entirely whitespace.
                AppTextField(
                    label = stringResource(R.string.M0),
                    text = lastName,
                    onValueChange = { newValue, _ ->
                        lastName = newValue
                    },
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        imeAction = if (baggageRefNumber.isEmpty()) ImeAction.Next else ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        if (isSubmitEnabled) {
                            // Submits from the keyboard only when isSubmitEnabled is true. The
                            // Done action appears only once a reference number has been entered,
                            // because an empty one gives Next instead. Unlike the button, this
                            // path does not call trackBagListView.
                            onConfirmClick(
                                lastName,
                                baggageRefNumber
                            )
                            // Clears focus from the text field after submitting.
                            focusManager.clearFocus()
                        }
                    }),
                    automationTag = "bag_recovery_bottom_sheet_last_name_input"
                )
                Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
                notificationCard(
                    severity = Severity.Information,
                    modifier = Modifier.automationTag("bag_recovery_bottom_sheet_notification"),
                    text = stringResource(R.string.N0),
                )
            }
        }

        // imePadding lifts the button above the open keyboard. background comes before padding, so
        // the padded area is filled with the primary background over any form content behind it.
        AppButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .imePadding()
                .background(TrinityTheme.aeroColors.background.primary)
                .padding(
                    start = AeroSpacings.spacing16,
                    end = AeroSpacings.spacing16,
                    top = AeroSpacings.spacing16,
                    bottom = bottomPadding
                )
                .automationTag("bag_recovery_bottom_sheet_add_button"),
            text = stringResource(R.string.K0),
            onClick = {
                if (isSubmitEnabled) {
                    // Tracking runs before the callback, and only for an enabled submit. A click
                    // while either field is blank does nothing.
                    viewModel.trackBagListView()
                    onConfirmClick(lastName, baggageRefNumber)
                }
            },
        )
    }
}

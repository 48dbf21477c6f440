/*
 * Renders a transparent card that lets the user opt in to adding a companion passenger and
 * reflects the progress of that request. The incoming AddCompanionState is reduced to derived
 * flags: error message, loading, success, and a combined warning flag. These flags choose between
 * a switch and a coloured status icon in the header row, and drive a sliding notification
 * underneath. The switch keeps its own saveable checked value and forwards each change to the
 * optional callback; nothing in this file advances the state itself. The private confirmation
 * composable turns the error message, or its absence, into a warning or success notification.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.AddCompanionState
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Card component for adding a companion passenger.
 *
 * Displays a toggle switch or a status icon depending on the current [AddCompanionState]:
 * - **Loading**: The switch is disabled.
 * - **Success/Error**: The switch is replaced by a status icon and a notification slides in below.
 * - Otherwise: Shows a switch allowing the user to opt-in.
 *
 * @param modifier The [Modifier] to be applied to this component.
 * @param addCompanionState The current state of the companion addition process.
 * @param automationTagPrefix Prefix used to build the automation tags of this component.
 * @param onToggle Callback invoked when the user toggles the switch.
 */
@Composable
fun PassengerCompanionActionComposable(
    modifier: Modifier = Modifier,
    addCompanionState: AddCompanionState,
    automationTagPrefix: String,
    onToggle: ((Boolean) -> Unit)?
) {
    // region [States]
    val addCompanionTag = remember { "${automationTagPrefix}_add_companion" }

    // Holds the switch position locally and keeps it across recreation via rememberSaveable; it is
    // not derived from addCompanionState, so Loading or Error leaves it at whatever the user last
    // chose.
    val toggleState = rememberSaveable { mutableStateOf(false) }

    // Keyed on addCompanionState so each new state rebuilds the derived value; it yields the
    // message resource of an Error state and null for every other state.
    val errorResId = remember(addCompanionState) {
        derivedStateOf {
            (addCompanionState as? AddCompanionState.Error)?.errorMessage
        }
    }
    val isLoading = remember(addCompanionState) {
        derivedStateOf {
            addCompanionState is AddCompanionState.Loading
        }
    }
    val isSuccess = remember(addCompanionState) {
        derivedStateOf {
            addCompanionState is AddCompanionState.Success
        }
    }
    // Keyed on the two State holders, which are themselves recreated when addCompanionState
    // changes; true for Success and for an Error carrying a message, e.g. Error with a message
    // gives isSuccess false but hasWarning true.
    val hasWarning = remember(isSuccess, errorResId) {
        derivedStateOf {
            isSuccess.value || errorResId.value != null
        }
    }
    // endregion

    AppCard(
        modifier = modifier,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = Color.Transparent,
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Weight 1 gives the texts the leftover width, so the trailing switch or icon
                    // keeps its own size at the end of the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppText(
                            text = stringResource(R.string.P0),
                            type = AeroTextType.Body.MD.Bold,
                            modifier = Modifier
                                .automationTag("${addCompanionTag}_label")
                                .padding(
                                    top = AeroPaddings.padding8,
                                    end = AeroPaddings.padding12
                                )
                        )
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

                        AppText(
                            text = stringResource(R.string.O0),
                            type = AeroTextType.Label.MD.Regular,
                            modifier = Modifier.automationTag("${addCompanionTag}_description")
                        )
                    }

                    // Once Success or a messaged Error arrives, the switch is removed rather than
                    // disabled, so the choice can no longer be changed; an Error whose message is
                    // null falls through to the switch branch.
                    if (hasWarning.value) {
                        // Any warning that is not a success is an error, so the tag ends in
                        // "_warning" for Error and "_success" for Success, matching the icon and
                        // colour picked below.
                        val suffix = if (isSuccess.value) "success" else "warning"

                        AppIconSquare(
                            resId = if (isSuccess.value) R.drawable.C else R.drawable.P,
                            modifier = Modifier
                                .padding(
                                    top = AeroPaddings.padding12
                                )
                                .automationTag("${addCompanionTag}_$suffix"),
                            color = if (isSuccess.value) {
                                TrinityTheme.aeroColors.text.success
                            } else {
                                TrinityTheme.aeroColors.text.warning
                            }
                        )
                    } else {
                        // Disabled only while Loading; every other non-warning state leaves it
                        // interactive.
                        AppSwitch(
                            modifier = Modifier.automationTag("${addCompanionTag}_switch"),
                            checked = toggleState.value,
                            onCheckedChange = { checked ->
                                onToggle?.let {
                                    // The local value changes only when a callback exists, so with
                                    // a null onToggle a tap leaves the switch where it was.
                                    toggleState.value = checked
                                    it(checked)
                                }
                            },
                            enabled = !isLoading.value
                        )
                    }
                }

                // Uses the same flag that swaps the switch for the icon, so the header and the
                // notification appear and disappear together.
                AnimatedVisibility(
                    visible = hasWarning.value,
                ) {
                    // Passing addCompanionTag as the prefix nests the tags, e.g. prefix "pax1"
                    // gives "pax1_add_companion_notification_success".
                    PassengerAddCompanionConfirmationComposable(errorResId = errorResId.value, isVisible = hasWarning.value, automationTagPrefix = addCompanionTag)
                }
            }
        }
    )
}

@Composable
private fun PassengerAddCompanionConfirmationComposable(
    @StringRes errorResId: Int?,
    isVisible: Boolean,
    automationTagPrefix: String
) {
    // Renders nothing when isVisible is false, regardless of the surrounding AnimatedVisibility.
    if (isVisible) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

            // A non-null errorResId selects Warning severity, shows that message and ends the tag
            // in "warning"; null selects Success with the default N0 message and a "success" tag.
            notificationCard(
                severity = if (errorResId != null) Severity.Warning else Severity.Success,
                message = stringResource(errorResId ?: R.string.N0),
                modifier = Modifier.automationTag(
                    "${automationTagPrefix}_notification_${if (errorResId != null) "warning" else "success"}"
                )
            )
        }
    }
}

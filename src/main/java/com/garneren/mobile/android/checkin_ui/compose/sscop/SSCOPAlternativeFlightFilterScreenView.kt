/*
 * Shows a filter screen with two checkbox options whose starting values come from an
 * SSCOPFilterState, lets the user toggle them locally, and reports the outcome through a callback.
 * The incoming state seeds two local mutable flags. Each FilterPreferenceItemView row reads one
 * flag and writes it back through its onCheckedChange lambda. Nothing reaches the caller until a
 * bottom button is pressed: apply sends both current flags inside ApplyFilter, and reset clears
 * them and sends ClearAllFilterOption.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun SSCOPAlternativeFlightFilterScreenView(
    state: SSCOPFilterState = SSCOPFilterState(),
    onCallback: (SSCOPCallback.SSCOPFilterNavigation) -> Unit
) {
    // Keying remember on state drops any unapplied local toggles and re-seeds from the new value
    // whenever the caller passes a state that is not equal to the previous one. Otherwise the
    // checkboxes would keep showing stale choices after an external update.
    val directFlight = remember(state) { mutableStateOf(state.isDirectFlightSelected) }
    val garnerenFlight = remember(state) { mutableStateOf(state.isGARNERENFlightSelected) }
    // This is recomputed on every recomposition from the local flags, so it follows each toggle at
    // once. It does not follow the incoming state. If the caller passes a state with both flags
    // true and the user unchecks both, this becomes false.
    val isAnyFilterSelected = directFlight.value || garnerenFlight.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.aeroColors.surface.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) lets the options take all height left over by the bottom action area, and
        // scroll within it. That keeps the buttons pinned at the bottom however many options there
        // are.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding8)
                    .automationTag(
                        "view_filter_option_header"
                    ),
                type = AeroTextType.Body.MD.Bold,
                text = stringResource(id = R.string.D3)
            )
            // The row only writes the local flag, so toggling here does not notify the caller.
            FilterPreferenceItemView(
                isChecked = directFlight.value,
                textRes = R.string.C3,
                tag = "view_filter_option_direct_flight_filter",
                onCheckedChange = {
                    directFlight.value = it
                }
            )
            FilterPreferenceItemView(
                isChecked = garnerenFlight.value,
                textRes = R.string.A3,
                tag = "view_filter_option_garneren_flight_filter",
                onCheckedChange = {
                    garnerenFlight.value = it
                }
            )
        }

        AppBottomActionWrapperComposable {
            Column(
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fresh SSCOPFilterState is built from the local flags at click time, so the
                // caller receives exactly what is checked at that moment. For example, direct
                // checked and the other unchecked sends isDirectFlightSelected = true and
                // isGARNERENFlightSelected = false.
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("view_filter_option_apply_filter_button"),
                    text = stringResource(id = R.string.B3),
                    onClick = {
                        onCallback.invoke(
                            SSCOPCallback.SSCOPFilterNavigation.ApplyFilter(
                                data = SSCOPFilterState(
                                    isDirectFlightSelected = directFlight.value,
                                    isGARNERENFlightSelected = garnerenFlight.value
                                )
                            )
                        )
                    }
                )
                // The reset button is shown only while at least one box is checked.
                if (isAnyFilterSelected) {
                    // The local flags are cleared before the callback fires, so the screen shows
                    // both boxes unchecked even if the caller does not pass a new state. The next
                    // recomposition then hides this button, because isAnyFilterSelected becomes
                    // false.
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .automationTag("view_filter_option_reset_filter_button"),
                        text = stringResource(id = R.string.E3),
                        style = AppButtonStyle.TERTIARY,
                        onClick = {
                            directFlight.value = false
                            garnerenFlight.value = false
                            onCallback.invoke(SSCOPCallback.SSCOPFilterNavigation.ClearAllFilterOption)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one selectable option as a bordered row holding a label and a checkbox. The row is
 * stateless: it shows isChecked and reports requested changes through onCheckedChange, leaving the
 * caller to store the value. The tag is extended with "_text" and "_checkbox" to give each child
 * its own automation tag.
 */
@Composable
private fun FilterPreferenceItemView(
    isChecked: Boolean,
    @StringRes textRes: Int,
    tag: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The border colour signals the selection, using the primary colour when the option is checked
    // and the secondary colour when it is not.
    val border = if (isChecked) {
        TrinityTheme.aeroColors.border.primary
    } else {
        TrinityTheme.aeroColors.border.secondary
    }

    // A click anywhere on the row sends the inverse of the current value. Because it is derived
    // from isChecked rather than from local state, the row stays in step with whatever the caller
    // holds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = AeroBorders.borderThin,
                color = border,
                shape = RoundedCornerShape(AeroRadius.radius8)
            )
            .clickableDebounce { onCheckedChange(!isChecked) }
            .padding(AeroPaddings.padding16),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) pushes the checkbox to the trailing edge and lets long labels wrap instead of
        // squeezing the checkbox.
        AppText(
            modifier = Modifier
                .weight(1f)
                .automationTag("${tag}_text"),
            type = AeroTextType.Body.MD.Medium,
            text = stringResource(id = textRes)
        )
        // The checkbox forwards its new value straight to the same callback, so tapping the
        // checkbox and tapping the row lead to the same state change.
        AppCheckBox(
            modifier = Modifier.automationTag("${tag}_checkbox"),
            checked = isChecked,
            onValueChange = onCheckedChange
        )
    }
}

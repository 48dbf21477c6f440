/*
 * Shows a scrolling column of four radio rows for picking how alternative flights are sorted. The
 * caller's state seeds a locally remembered selection. A tap updates that selection at once and
 * reports a new SSCOPSortState holding the chosen option. A private helper turns each row's label
 * resource and test tag into an AppRadioButton.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortOption
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortState
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The state handed to onSortSelected is built from the chosen option alone, not from the incoming
 * state, so the caller must store or echo it back to keep the choice after the state changes.
 */
@Composable
fun SSCOPAlternativeFlightSortScreenView(
    state: SSCOPSortState = SSCOPSortState(),
    onSortSelected: (SSCOPSortState) -> Unit
) {
    // Local selection, reset whenever a new state is passed in
    var selectedOption by remember(state) { mutableStateOf(state.selectedSortOption) }

    // Background comes before scroll and padding, so the surface colour fills the whole column,
    // padding included, while the padding scrolls with the rows.
    Column(
        modifier = Modifier
            .background(color = TrinityTheme.aeroColors.background.surface)
            .verticalScroll(rememberScrollState())
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Rows compare against the local selectedOption rather than state, so the mark moves on
        // tap before any new state arrives; it holds one value, so at most one row is marked.
        SortPreferenceItemView(
            selected = selectedOption == SSCOPSortOption.SUGGESTED,
            labelRes = R.string.W3,
            tag = "view_sort_option_suggested",
            onClick = {
                selectedOption = SSCOPSortOption.SUGGESTED
                onSortSelected(SSCOPSortState(SSCOPSortOption.SUGGESTED))
            }
        )
        // Each row sets the local value first and then notifies the caller, so the mark updates
        // even if the callback does nothing.
        SortPreferenceItemView(
            selected = selectedOption == SSCOPSortOption.ARRIVAL,
            labelRes = R.string.T3,
            tag = "view_sort_option_arrival",
            onClick = {
                selectedOption = SSCOPSortOption.ARRIVAL
                onSortSelected(SSCOPSortState(SSCOPSortOption.ARRIVAL))
            }
        )
        SortPreferenceItemView(
            selected = selectedOption == SSCOPSortOption.DEPARTURE,
            labelRes = R.string.U3,
            tag = "view_sort_option_departure",
            onClick = {
                selectedOption = SSCOPSortOption.DEPARTURE
                onSortSelected(SSCOPSortState(SSCOPSortOption.DEPARTURE))
            }
        )
        SortPreferenceItemView(
            selected = selectedOption == SSCOPSortOption.DURATION,
            labelRes = R.string.V3,
            tag = "view_sort_option_duration",
            onClick = {
                selectedOption = SSCOPSortOption.DURATION
                onSortSelected(SSCOPSortState(SSCOPSortOption.DURATION))
            }
        )
    }
}

/**
 * Wraps AppRadioButton so the four rows share one variant and a single tag naming rule.
 */
@Composable
private fun SortPreferenceItemView(
    selected: Boolean,
    @StringRes labelRes: Int,
    tag: String,
    onClick: () -> Unit
) {
    // The tag gets "_radio_button" appended, so "view_sort_option_arrival" becomes
    // "view_sort_option_arrival_radio_button".
    AppRadioButton(
        text = stringResource(labelRes),
        isSelected = selected,
        variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
        isEnabled = true,
        onRadioButtonSelected = { onClick() },
        modifier = Modifier.automationTag(tag = "$tag${"_radio_button"}"),
    )
}

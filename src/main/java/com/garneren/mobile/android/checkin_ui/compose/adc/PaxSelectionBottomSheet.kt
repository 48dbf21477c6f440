/*
 * Shows a passenger picker as two grouped card lists, with passengers from getCompletePassengers
 * above those from getIncompletePassengersUI. Both lists come from the view model through
 * derivedStateOf. Each list is rendered by the same private helper, which turns a passenger into a
 * card with a title, an optional "incomplete" subtitle, a leading icon and an indexed automation
 * tag. Tapping any card calls selectPassenger with that passenger's id, then calls onBackPress.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.getLeadingColour
import com.garneren.mobile.android.checkin_ui.compose.getLeadingResource
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun PaxSelectionBottomSheet(
    viewModel: CheckinAdcViewModel,
    onBackPress: () -> Unit
) {

    // -----------------------------------------------------------------------------------------------
    // SECTION - States

    val compliantPassengers by remember {
        // remember has no keys, so this derived state lives as long as the sheet stays in
        // composition; the list is recalculated only when Compose snapshot state read inside the
        // getter changes.
        derivedStateOf { viewModel.getCompletePassengers() }
    }

    // This works the same way as the complete list, but for passengers the view model reports as
    // incomplete.
    val nonCompliantPassengers by remember {
        derivedStateOf { viewModel.getIncompletePassengersUI() }
    }

    // !SECTION

    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both lists pass onBackPress as onSelected, so a tap in either list ends with the same
        // callback.
        PassengerListUi(
            viewModel = viewModel,
            list = compliantPassengers,
            tagPrefix = "checkin_adc_pax_bottomsheet_compliant_passenger",
            onSelected = onBackPress
        )

        // The tag prefixes differ so index-based tags stay distinct, e.g. the first card of each
        // list is tagged "..._compliant_passenger_0" and "..._non_compliant_passenger_0".
        PassengerListUi(
            viewModel = viewModel,
            list = nonCompliantPassengers,
            tagPrefix = "checkin_adc_pax_bottomsheet_non_compliant_passenger",
            onSelected = onBackPress
        )
    }
}

@Composable
private fun PassengerListUi(
    viewModel: CheckinAdcViewModel,
    list: List<CheckinUiPassenger>,
    tagPrefix: String,
    onSelected: () -> Unit
) {
    GroupedCardList(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("${tagPrefix}_list"),
        data = list.mapIndexed { index, passenger ->
            val title = passenger.displayName
            // mapIndexed is inline, so this composable call still runs in composition; the label
            // is only shown when isComplete is false.
            val incompleteLabel = stringResource(R.string.checkin_adc_pax_incomplete)
            // The click callback selects by id before calling onSelected, so the selection is
            // already set when the caller reacts.
            GroupedCardData(
                titleText = title,
                subtitleText = if (passenger.isComplete)
                    null
                else
                    incompleteLabel,
                leadingIconResource = getLeadingResource(passenger.isComplete),
                leadingIconColor = getLeadingColour(passenger.isComplete),
                automationTag = "${tagPrefix}_$index",
                clickCallback = {
                    viewModel.selectPassenger(passenger.id)
                    onSelected()
                }
            )
        }
    )
}

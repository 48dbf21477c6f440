/*
 * Shows a bottom sheet where the user picks a birth date for each passenger in a list and then
 * confirms the whole list at once. The incoming list is copied into local Compose state. Each date
 * pick from PaxDateOfBirthSelectionComposable replaces one element of that state by index. The
 * confirm button stays disabled until allHaveBirthDate passes on the edited list, and then hands
 * that list to onC14PaxDOBSelected. A screen-landing analytics call is also made with the
 * ON_CREATE event.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.allHaveBirthDate
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.common.PaxDateOfBirthSelectionComposable
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
internal fun FlightListC14PassengerBottomSheet(
    modifier: Modifier = Modifier,
    list: List<PassengerDataForBirthDateSelection> = emptyList(),
    automationTagPrefix: String,
    onC14PaxDOBSelected: (List<PassengerDataForBirthDateSelection>) -> Unit,
    landOnScreenCallback: () -> Unit,
) {
    // This call is made on each composition of this function. Whether landOnScreenCallback runs
    // once or repeatedly is decided inside ComposeAnalytics.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE, landOnScreenCallback = landOnScreenCallback)
    // remember has no key, so the state is seeded from list only on first composition. A different
    // list passed in later is ignored while this sheet stays composed.
    var currentList by remember { mutableStateOf(list) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16)
    ) {
        // weight(1f) gives the list the height left over after the button column, so the confirm
        // button stays in view below it.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .automationTag("${automationTagPrefix}_wrapper")
        ) {
            // This Row holds only a 16-unit spacer, which adds a gap above the passenger rows.
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                }
            }

            item {
                PaxDateOfBirthSelectionComposable(
                    passengerItems = currentList,
                    automationTagPrefix = automationTagPrefix,
                    onDateSelected = { index, selectedDate ->
                        currentList = currentList.mapIndexed { i, item ->
                            if (i == index) {
                                // mapIndexed builds a new list, and assigning it to currentList
                                // triggers recomposition. For example, picking a date at index 1
                                // of [a, b, c] yields [a, b', c]. An index outside the list leaves
                                // every item unchanged.
                                item.copy(birthDate = selectedDate)
                            } else {
                                item
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            }
        }
        Column {
            // The button is re-evaluated on each edit, so it becomes enabled as soon as the last
            // missing birth date is picked.
            AppButton(
                modifier = Modifier.automationTag("${automationTagPrefix}_btn_confirm"),
                text = stringResource(id = R.string.t2),
                enabled = currentList.allHaveBirthDate(),
                onClick = {
                    onC14PaxDOBSelected(
                        currentList
                    )
                }
            )
        }
    }
}

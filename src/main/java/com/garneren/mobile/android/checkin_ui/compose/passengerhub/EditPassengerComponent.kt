/*
 * Builds the screen where passengers are picked for check-in, as a LazyColumn fed from the view
 * model's edit state. It shows one selectable row per passenger in passengerList, then one
 * disabled row per already accepted passenger, then a fixed information card. PassengerField draws
 * every row and picks its colors from the accepted, enabled and checked flags. A checkbox change
 * on a pending row is sent back to the view model with the row's position in passengerList, so
 * that order must match the view model's own list. Tracking runs on display, once through a
 * launched effect when shouldTrackPassengers is true and once through the landing callback given
 * to ComposeAnalytics.
 */
package com.garneren.mobile.android.checkin_ui.compose.passengerhub

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.extension.buildDisplayName
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Lists the passengers that can be selected for check-in, followed by the already accepted ones.
 *
 * @param viewModel The ViewModel providing the passengers and receiving the selection changes.
 * @param shouldTrackPassengers When true, triggers the tracking event once when the component is displayed.
 */
@Composable
fun EditPassengerComponent(viewModel: CheckinViewModel, shouldTrackPassengers: Boolean) {
    // Both lists come from the single state value read here and are handed to buildPassengerList
    // as plain lists.
    val state = viewModel.editPassengerStateValue
    val passengerList = state.passengerList
    val acceptedPassengerList = state.checkinAcceptedPassengerList
    // Resolved once and shared by every row as the fallback argument to buildDisplayName, instead
    // of being looked up again in each item.
    val unknown = stringResource(R.string.v3)

    // Because the effect sits inside the condition, it leaves the composition when the flag turns
    // false and starts again if the flag later turns true.
    if (shouldTrackPassengers) {
        // Runs once when the component enters the composition
        LaunchedEffect(Unit) {
            viewModel.trackPassengerCheckinEvent(true)
        }
    }

    // The callback only reaches dismissNotification, which passes false to trackGtmEvent.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
        dismissNotification(viewModel)
    })

    LazyColumn(
        modifier = Modifier
            .background(color = TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
    ) {
        buildPassengerList(
            passengerList = passengerList,
            acceptedPassengerList = acceptedPassengerList,
            unknown = unknown,
            model = viewModel
        )
    }
}

/**
 * Only forwards false to trackGtmEvent; it changes no displayed state.
 */
private fun dismissNotification(model: CheckinViewModel) {
    model.trackGtmEvent(false)
}

/**
 * Emits three sections in a fixed order: pending passengers, accepted passengers, then the
 * notification card. The "checkin_" and "accepted_" prefixes keep keys distinct when the same id
 * appears in both lists. Within one list, ids must be unique, because LazyColumn rejects duplicate
 * keys.
 */
private fun LazyListScope.buildPassengerList(
    passengerList: List<CheckinUiPassenger>,
    acceptedPassengerList: List<CheckinUiPassenger>,
    unknown: String,
    model: CheckinViewModel
) {
    items(
        count = passengerList.size,
        key = { "checkin_${passengerList[it].id}" }
    ) { index ->

        val currentPassenger by remember(passengerList) {
            // The lookup is recomputed only when a new list instance is passed. getOrNull returns
            // null instead of throwing for an index past the end. That null passenger then goes
            // into buildDisplayName and makes isChecked false.
            derivedStateOf {
                passengerList.getOrNull(index)
            }
        }

        val name = currentPassenger.buildDisplayName(unknown)
        // The tag is built from the position, not the id, so the second row is always tagged
        // "edit_passenger_content_passenger_1" whichever passenger it holds.
        val tag = "edit_passenger_content_passenger_$index"
        // The comparison is null-safe, so a missing passenger counts as not selected.
        val isChecked = currentPassenger?.paxState == PassengerState.FOR_CHECKIN
        // The selection can only be changed when there is more than one passenger
        val isEnabled = passengerList.size > 1

        // With one passenger, isEnabled is false, so the row gets the inactive colors even if that
        // passenger is FOR_CHECKIN. The index given to setPassengerCheckinState is the row's
        // position in passengerList.
        PassengerField(
            text = name,
            automationTag = tag,
            isAccepted = false,
            isCheckedIn = isChecked,
            isCheckboxEnabled = isEnabled,
            onCheckboxClick = {
                // Updating the passenger state according to the new selection
                model.setPassengerCheckinState(checkin = it, passengerIndex = index)
            }
        )
    }

    // Accepted rows are read-only. isAccepted is true, the checkbox is disabled and unchecked, and
    // the click is a no-op, so PassengerField always uses its neutral branch for them.
    items(
        count = acceptedPassengerList.size,
        key = { "accepted_${acceptedPassengerList[it].id}" }
    ) { index ->

        val currentPassenger by remember(acceptedPassengerList) {
            derivedStateOf {
                acceptedPassengerList.getOrNull(index)
            }
        }

        val name = currentPassenger.buildDisplayName(unknown)
        // The separate "accepted_pax" prefix keeps these tags apart from the pending rows' tags,
        // which reuse the same index values.
        val tag = "edit_passenger_content_accepted_pax_$index"

        PassengerField(
            text = name,
            automationTag = tag,
            isAccepted = true,
            isCheckedIn = false,
            isCheckboxEnabled = false,
            onCheckboxClick = {}
        )
    }

    // This item has a constant key and is always the last entry, so the card is shown even when
    // both lists are empty.
    item(key = "edit_passenger_content_notification") {

        Column(
            modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
        ) {
            NotificationCard(
                severity = Severity.Information,
                text = stringResource(id = R.string.t3),
                isDismissible = false
            )
        }
    }
}

/**
 * A passenger row displaying the passenger name, an optional check-in status and a checkbox.
 */
@Composable
fun PassengerField(
    text: String,
    automationTag: String,
    isAccepted: Boolean,
    isCheckedIn: Boolean,
    isCheckboxEnabled: Boolean,
    onCheckboxClick: (newCheckboxState: Boolean) -> Unit
) {

    // Only a row that is not accepted and has an enabled checkbox gets the selected or unselected
    // colors. For example, a pending row with isCheckedIn true gets the accent border, the
    // selected container and onAccent text. Every other combination, such as an accepted row or
    // the single pending passenger, gets the neutral border, the primary background and inactive
    // text.
    val (borderColor, containerColor, textColor) = when {
        (!isAccepted && isCheckboxEnabled) -> {
            if (isCheckedIn) {
                Triple(
                    TrinityTheme.aeroColors.content.accent,
                    TrinityTheme.aeroColors.selectedColors.selected,
                    TrinityTheme.aeroColors.content.onAccent,
                )
            } else {
                Triple(
                    TrinityTheme.aeroColors.border.neutral,
                    TrinityTheme.aeroColors.unselectedColors.unselected,
                    TrinityTheme.aeroColors.content.primary,
                )
            }
        }

        else -> {
            Triple(
                TrinityTheme.aeroColors.border.neutral,
                TrinityTheme.aeroColors.background.primary,
                TrinityTheme.aeroColors.content.inactive,
            )
        }
    }

    // The container and border colors chosen above are applied here, and textColor is passed to
    // both text lines.
    Surface(
        shape = RoundedCornerShape(AeroRadius.radius4),
        color = containerColor,
        border = BorderStroke(
            width = AeroBorders.borderThin,
            color = borderColor
        )
    ) {
        // The details column takes all the width the checkbox does not use, through weight(1F).
        // The checkbox is bound directly to isCheckedIn and isCheckboxEnabled, and it reports the
        // new value through onCheckboxClick.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passenger details
            Column(
                modifier = Modifier
                    .defaultMinSize(minHeight = AeroPaddings.padding48)
                    .padding(start = AeroPaddings.padding16)
                    .weight(1F)
                    .padding(vertical = AeroPaddings.padding4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Passenger Name
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTag}_pax_name")
                        .fillMaxWidth(),
                    text = text,
                    type = AeroTextType.Body.SM.Medium,
                    color = textColor,
                )

                // Check-in status
                if (isAccepted) {
                    // Only accepted rows get this second line, tagged with the "_checkedin"
                    // suffix. Pending rows show just the name.
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationTag}_checkedin")
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.t2),
                        type = AeroTextType.Label.MD.Regular,
                        color = textColor,
                    )
                }
            }

            // Checkbox
            AppCheckBox(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("${automationTag}_checkbox"),
                checked = isCheckedIn,
                enabled = isCheckboxEnabled,
                onValueChange = onCheckboxClick,
            )
        }
    }
}

package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.allHaveBirthDate
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.common.PaxDateOfBirthSelectionComposable
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components.UMOptionalNotification
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.BookingSearchButtonView
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Screen for collecting kids solo passengers' date of birth.
 *
 * This bottom sheet screen displays:
 * - A header
 * - A mandatory description
 * - A list of kids solo passengers with date pickers
 * - An optional unaccompanied minor notification
 *
 * Passenger data is updated immutably when users select dates, and the confirmation
 * button passes the updated list back.
 *
 * @param modifier Modifier applied to the screen container.
 * @param list The initial list of kids solo passengers displayed in the selection list.
 * @param automationTagPrefix Prefix used to generate automation tags for UI tests.
 * @param onDOBSelected Called when the user confirms the date of birth selection process.
 * @param onRedirectToOptionalUNMR Called from the optional unaccompanied minor notification.
 * @param landOnScreenCallback Called when the screen becomes visible.
 */
@Composable
internal fun KidsSoloDateOfBirthSelectionBottomSheet(
    modifier: Modifier = Modifier,
    list: List<PassengerDataForBirthDateSelection> = emptyList(),
    automationTagPrefix: String,
    onDOBSelected: (List<PassengerDataForBirthDateSelection>) -> Unit,
    onRedirectToOptionalUNMR: () -> Unit,
    landOnScreenCallback: () -> Unit
) {
    // Reports the landing through the ON_CREATE lifecycle event, so landOnScreenCallback is tied
    // to that event rather than to each recomposition.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )
    // Only the first value of list seeds this state, because remember has no key; a later list
    // from the caller is ignored while this sheet stays in composition. Edits stay local until
    // confirmation.
    var passengers by
        remember { mutableStateOf(list) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the scrollable content the height left over in the Column, so the
        // confirmation button below stays visible however long the list grows.
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            item {
                AppText(
                    modifier = Modifier.fillMaxWidth().automationTag("${automationTagPrefix}_kids_solo_header"),
                    text = stringResource(R.string.V0),
                    type = AeroTextType.Headline.SM,
                    textAlign = TextAlign.Center
                )
            }
            item {
                AppText(
                    modifier = Modifier.padding(vertical = AeroPaddings.padding16)
                        .automationTag("${automationTagPrefix}_kids_solo_mandatory_description"),
                    text = stringResource(R.string.I1)
                )
            }
            // All passengers are rendered inside one lazy item, so they are not recycled one by
            // one.
            item {
                PaxDateOfBirthSelectionComposable(
                    passengerItems = passengers,
                    automationTagPrefix = automationTagPrefix,
                    onDateSelected = { paxIndex, date ->
                        passengers = passengers.mapIndexed { index, passenger ->
                            if (index == paxIndex) {
                                passenger.copy(birthDate = date)
                            } else {
                                passenger
                            }
                        }
                    }
                )
            }
            item {
                UMOptionalNotification(
                    modifier = Modifier.padding(top = AeroPaddings.padding16)
                        .automationTag("${automationTagPrefix}_kids_solo_optional_description"),
                    onActionClick = onRedirectToOptionalUNMR
                )
            }
        }

        // Stays disabled until allHaveBirthDate accepts the current edited list, and the click
        // hands over that edited list rather than the initial one.
        BookingSearchButtonView(
            modifier = Modifier.padding(top = AeroPaddings.padding16)
                .automationTag("${automationTagPrefix}_kids_solo_continue"),
            buttonText = stringResource(R.string.B0),
            enabled = passengers.allHaveBirthDate(),
            onClick = {
                onDOBSelected(passengers)
            }
        )
    }
}

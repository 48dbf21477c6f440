/*
 * Renders the form for adding another passenger by ticket number and last name, bound to a
 * CheckinViewModel. On each composition it reads both values from the view model's add-passenger
 * state and shows them in two text fields. Every edit goes through the private change handlers to
 * the view model's update methods, so the fields display whatever the view model holds. On entry,
 * analytics can record a check-in event once, and a screen-landing hook records a tracking event.
 */
package com.garneren.mobile.android.checkin_ui.compose.passengerhub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun addPassengerComponent(viewModel: CheckinViewModel, trackOnEntry: Boolean) {
    // Read afresh on every composition, so the fields only reflect an edit after the view model
    // has stored it and this composable recomposes.
    val state = viewModel.addPassengerStateValue

    val ticketNumber = state.ticketNumber
    val lastName = state.lastName

    if (trackOnEntry) {
        // Keyed on Unit, the effect runs once while this branch stays in composition, so
        // recomposing does not send the event again; if trackOnEntry goes false and then true, the
        // effect re-enters composition and fires once more.
        LaunchedEffect(Unit) {
            viewModel.trackPassengerCheckinEvent(false)
        }
    }
    ComposeAnalytics.userLandsOnScreen {
        requestAddPassenger(viewModel)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("add_passenger_content_parent"),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.Start
    ) {
        // The numeric keyboard and the character cap only shape what can be typed. The text is
        // handed to the view model without any further checks here.
        AppTextField(
            automationTag = "add_passenger_content_ticket_number_field",
            text = ticketNumber,
            onValueChange = { newTicketNumber, hasFocus ->
                onTicketNumberChanged(viewModel, newTicketNumber, hasFocus)
            },
            label = stringResource(R.string.m2),
            placeholder = stringResource(R.string.o2),
            keyboardType = KeyboardType.Number,
            // Ticket numbers are limited to 13 characters
            maxCharLength = 13
        )

        AppTextField(
            automationTag = "add_passenger_content_last_name_field",
            text = lastName,
            onValueChange = { newLastName, hasFocus ->
                onLastNameChanged(viewModel, newLastName, hasFocus)
            },
            label = stringResource(R.string.l2),
            keyboardType = KeyboardType.Text
        )

        NotificationCard(
            modifier = Modifier
                .padding(top = AeroPaddings.padding4)
                .automationTag("add_passenger_content_notification_message"),
            severity = Severity.Information,
            title = stringResource(id = R.string.n2),
        )
    }
}

@Suppress("UNUSED_PARAMETER")
private fun onTicketNumberChanged(viewModel: CheckinViewModel, newTicketNumber: String, hasFocus: Boolean) {
    viewModel.updateTicketNumberInput(newTicketNumber)
}

@Suppress("UNUSED_PARAMETER")
private fun onLastNameChanged(viewModel: CheckinViewModel, newLastName: String, hasFocus: Boolean) {
    viewModel.updateLastNameInput(newLastName)
}

/**
 * Runs through the screen-landing hook above. It passes true to the tracking call, while the entry
 * effect passes false to the check-in event.
 */
private fun requestAddPassenger(viewModel: CheckinViewModel) {
    viewModel.trackGtmEvent(true)
}

/*
 * Holds a fixed composable lambda that draws PassengerDetailsDateOfBirthComposable. It passes a
 * required date field named dateOfBirth, an empty automation prefix and passenger id, and a
 * handler that ignores every date selection event.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import java.time.LocalDate

object ComposableSingletonsPassengerDetailsDateOfBirthComposableKt {
    /**
     * fieldState is not remembered, so it is rebuilt with a fresh LocalDate.now() each time this
     * lambda composes, and it always shows the current day.
     */
    private val contentLambda: @Composable () -> Unit = {
        val fieldState = FormFieldState.Date(
            "dateOfBirth",
            "Date of Birth",
            ValidityElements.RequiredElement,
            LocalDate.now(),
        )
        val onEvent = remember {
            { events: PassengerDetailsPageEvents ->
                // Do nothing
                Unit
            }
        }
        PassengerDetailsDateOfBirthComposable(
            automationTagPrefix = "",
            passengerId = "",
            fieldState = fieldState,
            onSelectDateOfBirth = onEvent,
        )
    }
}

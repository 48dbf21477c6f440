/*
 * Renders a full-width column with a link-styled flight details button, a spacer of dimension12,
 * and a confirm button. Both buttons shimmer while the state is Loading. The link's click goes
 * straight to onFlightDetailsClick, while the confirm button sends OnContinuePayment through
 * onEvent so the caller's event handler decides what continuing means. The confirm button's
 * enabled flag and label are read from the two State values during composition, so a change to
 * formValid or timeToThink recomposes this content with the new values.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/*
 *  Bottom actions of the passenger screen: the flight details link
 *  and the button that continues to the payment.
 */
@Composable
internal fun PassengerScreenContent(
    state: PassengerDetailsUiState,
    onFlightDetailsClick: () -> Unit,
    onEvent: (PassengerDetailsPageEvents) -> Unit,
    formValid: State<Boolean>,
    timeToThink: State<Boolean>
) =
    Column(
        modifier = Modifier.fillMaxWidth(),
        content = {
            val isLoading = state is PassengerDetailsUiState.Loading
            AppButton(
                modifier = Modifier
                    .automationTag("time_to_think_screen__view_details")
                    .shimmer(isLoading),
                style = AppButtonStyle.TERTIARY_LINK,
                text = stringResource(
                    R.string.air_bookingflow_view_flight_details,
                ),
                onClick = onFlightDetailsClick
            )
            Spacer(
                modifier = Modifier.height(
                    AeroDimensions.instance.dimension12
                )
            )
            AppButton(
                modifier = Modifier
                    .shimmer(isLoading)
                    .automationTag("passengers_screen__confirm"),
                enabled = formValid.value,
                text = stringResource(
                    if (timeToThink.value) {
                        // When timeToThink is true the confirm button shows the time-to-think
                        // purchase text. Its click still sends the same OnContinuePayment event,
                        // so only the wording differs between the two cases.
                        R.string.air_bookingflow_passengerdetails_cta_purchase_time_to_think
                    } else {
                        // This is the default purchase label, used whenever timeToThink is false.
                        R.string.air_bookingflow_passengerdetails_cta_purchase
                    },
                ),
                onClick = {
                    onEvent.invoke(PassengerDetailsPageEvents.OnContinuePayment)
                }
            )
        }
    )

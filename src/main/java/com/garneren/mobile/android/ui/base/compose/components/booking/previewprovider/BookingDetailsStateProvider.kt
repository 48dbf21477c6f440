/*
 * Supplies one fixed, successful booking-details state as a Compose preview parameter. The sample
 * nests a flight-details success, built from the shared timelineSections list with a fixed
 * duration string, inside a ticket-conditions success. That ticket-conditions success has three
 * passenger baggage rows, five generated condition blocks and a fixed baggage text. Nothing is
 * loaded at runtime: the sequence is built once when the provider is created.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPassengerAndBaggageInfo
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionData
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.util.timelineSections

/**
 * Typed to the Success variant only, so previews bound to it can never receive Loading or Error.
 */
class BookingDetailsStateProvider : PreviewParameterProvider<BookingDetailsState.Success> {
    /**
     * A one-element sequence, so each bound preview renders exactly one variant.
     */
    override val values: Sequence<BookingDetailsState.Success> =
        sequenceOf(
            BookingDetailsState.Success(
                flightDetailsState = FlightDetailsState.Success(
                    timelineSectionItems = timelineSections,
                    duration = FlightDetailsState.Success.FlightDetailsDuration("3h00"),
                ),
                ticketConditionState =
                    TicketConditionState.Success(
                        conditions = R.string.E1,
                        ticketClass = "Business Standard",
                        baggageList =
                            listOf(
                                BookingPassengerAndBaggageInfo(passengerId = 0, "Adult", "condition 1", "Additional baggage 1"),
                                BookingPassengerAndBaggageInfo(passengerId = 1, "Adult", "condition 2", "Additional baggage 2"),
                                BookingPassengerAndBaggageInfo(passengerId = 2, "Adult", "condition 3", "Additional baggage 3"),
                            ),
                        ticketConditionState =
                            List(5) {
                                // Each of the five blocks gets three descriptions whose labels
                                // join block and description index, e.g. block 2, description 1
                                // gives subtitle_21 and text_21.
                                TicketConditionData(
                                    conditionTitle = "conditionTitle_$it",
                                    List(3) { index ->
                                        TicketConditionData.ConditionsDescription("subtitle_$it$index", "text_$it$index", index)
                                    },
                                )
                            },
                        baggageDescription =
                            "You have chosen a Basic ticket and may bring only 1 small bag. " +
                                "It must be placed under the seat in front of you. " +
                                "Depending on your Flying Blue status, you may also bring complimentary hand baggage.",
                    ),
            ),
        )
}

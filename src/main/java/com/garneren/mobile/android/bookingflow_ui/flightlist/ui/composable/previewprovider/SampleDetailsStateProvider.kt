/*
 * Builds one successful booking-details state for Compose previews. It pairs a flight timeline
 * showing a fixed "3h00" duration with a ticket-conditions block. That block holds a fare name,
 * three baggage rows for passengers, five condition groups of three entries each, and a
 * ticket-rules paragraph. Everything is assembled once in init, when the provider is created.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionData
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkBaggageAndPassengerData
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.util.getTripDetailTimeline

@StabilityInferred(parameters = 0)
class SampleDetailsStateProvider :
    PreviewParameterProvider<BookingDetailsState.Success> {

    /**
     * Declared without an initializer, so Kotlin requires the init block below to assign it
     * exactly once.
     */
    override val values: Sequence<BookingDetailsState.Success>

    init {
        val tripDetails = FlightDetailsState.Success.FlightDetailsDuration("3h00")
        val flightDetails = FlightDetailsState.Success(getTripDetailTimeline(), tripDetails)

        // Condition titles and texts join the outer and inner indices with no separator. For
        // example, group 2, entry 1 gives "subtitle_21" and "text_21". Each entry's isAllowed is
        // that entry's inner index as an Int, so every group has entries with 0, 1 and 2.
        val bagCond = TicketConditionState.Success(
            fareInfoText = R.string.bf_tc_change_allowed_before_dept_cancel_allowed_after_dept,
            fareName = "Business Standard",
            baggageList = listOf(
                TimeToThinkBaggageAndPassengerData(0, "ADT", "condition 1"),
                TimeToThinkBaggageAndPassengerData(1, "ADT", "condition 2"),
                TimeToThinkBaggageAndPassengerData(2, "CHD", "condition 3")
            ),
            conditionSection = List(5) { indexMain ->
                TicketConditionData(
                    conditionTitle = "conditionTitle_$indexMain",
                    conditionsSection = List(3) { index ->
                        TicketConditionData.ConditionsDescription(
                            subTitle = "subtitle_$indexMain$index",
                            description = "text_$indexMain$index",
                            isAllowed = index
                        )
                    }
                )
            },
            ticketRules = "You have chosen a Basic ticket and may bring only 1 small bag. " +
                    "It must be placed under the seat in front of you. " +
                    "Depending on your Flying Blue status, " +
                    "you may also bring complimentary hand baggage."
        )
        // The sequence holds one element, so a preview using this provider renders a single
        // variant.
        values = sequenceOf(
            BookingDetailsState.Success(
                flightDetailsState = flightDetails,
                ticketConditionState = bagCond
            )
        )
    }
}

/*
 * Supplies a preview with sample flight segment chains: a direct flight, one, two and three stops,
 * a waiting-list-only first leg, bus and train onward legs, and long chains with repeated middle
 * segments. All seven chains are bundled into one list and handed to the preview as a single
 * parameter value. A preview therefore receives the whole set at once, not one chain per
 * rendering.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.model.EquipmentType

internal class SampleFlightListCardStopDataListPreviewProvider : PreviewParameterProvider<List<List<FlightListCardSegment>>> {

    /**
     * Emits exactly one value, the whole list of chains. Because this is a getter, it reads
     * stopDataLists only when the tooling asks, which is after construction; an initializer here
     * would run before stopDataLists is assigned and capture null.
     */
    override val values: Sequence<List<List<FlightListCardSegment>>>
        get() = sequenceOf(stopDataLists)

    /**
     * Each inner list is one journey, in order. In the plain one-, two- and three-stop chains,
     * each segment departs from the previous segment's arrival code, for example A→B then B→C for
     * one stop.
     */
    private val stopDataLists: List<List<FlightListCardSegment>> = listOf(
        // Direct flight case
        listOf(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B")),

        // 1 stop case
        listOf(
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B"),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "B", arrivalAirportCode = "C")
        ),

        // 1 stop case (waiting list)
        listOf(
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = true, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B"),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "TB", arrivalAirportCode = "C")
        ),

        // 2 stops case
        listOf(
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B"),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "B", arrivalAirportCode = "C"),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "C", arrivalAirportCode = "D")
        ),

        // 3 stops case
        listOf(
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B", onWardSegmentType = EquipmentType.Bus()),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "B", arrivalAirportCode = "C"),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "C", arrivalAirportCode = "D", onWardSegmentType = EquipmentType.Train()),
            FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "D", arrivalAirportCode = "E")
        ),

        // +1 stop case
        buildList {
            // Yields five segments: A→B, then three identical cdg→CDG entries from the repeat,
            // then B→C. The card is fed a chain longer than the three-stop case.
            add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B"))
            repeat(3) {
                add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "cdg", arrivalAirportCode = "CDG"))
            }
            add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "B", arrivalAirportCode = "C"))
        },

        // +1 stop case (with bus and train segments)
        buildList {
            // Same five-segment shape as the previous chain. Here the first segment's onward type
            // is a train and the last one's is a bus, the reverse of the bus-then-train order in
            // the three-stop case.
            add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "A", arrivalAirportCode = "B", onWardSegmentType = EquipmentType.Train()))
            repeat(3) {
                add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "cdg", arrivalAirportCode = "CDG"))
            }
            add(FlightListCardSegment(isFlightAvailableOnWaitingListOnly = false, arrivalStopoverCode = emptyList(), departureStopoverCode = "B", arrivalAirportCode = "C", onWardSegmentType = EquipmentType.Bus()))
        }
    )
}

/*
 * Supplies a fixed set of sample flight list cards to Compose tooling, so previews can render the
 * card component without live data. All sample content is built once, when the provider is
 * constructed. It is a single list of eight FlightListCardData entries, wrapped in a one-element
 * sequence, and the values property hands that same sequence back on every read. The entries
 * differ in carrier, departure date, previous-day arrival flag, segment count and segment
 * equipment. They also differ in which segment is marked as the current itinerary and in how many
 * cabin options they carry, so one preview shows the card under several layouts at once.
 */
package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.synofen.android.trinity.ui.base.model.EquipmentType

/**
 * Declared internal, so it is visible only inside its module. A preview function receives its data
 * by naming this class in a PreviewParameter annotation, and the tooling creates it through its
 * no-argument constructor. The type argument is List<FlightListCardData> rather than
 * FlightListCardData, so each preview invocation gets a whole list of cards, not a single card.
 */
internal class SampleFlightListCardDataListPreviewProvider : PreviewParameterProvider<List<FlightListCardData>> {
    /**
     * sequenceOf gets exactly one argument, so the sequence yields one value and the tooling
     * produces one preview rather than one per card; the list inside holds eight cards. Parameters
     * left out here, such as equipment on most segments and cabinOptionData on the first five
     * cards, fall back to the defaults declared on the model classes, so changing those defaults
     * changes these previews too. The second argument of each FlightListCardSegment is passed by
     * position, not by name: it is an empty list on most segments, a list holding one null on two
     * segments and a list holding one string on one segment.
     */
    private val previews = sequenceOf(
        listOf(
            FlightListCardData(
                isPreviousDayArrival = true,
                durationString = "17h43",
                departureTimeString = "00:10",
                departureDateString = "13 Fri",
                numberOfStopovers = 0,
                arrivalTimeString = "11:04",
                carrierCode = "KL",
                textBadge = 1,
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B"
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "B",
                        arrivalAirportLabel = "C"
                    )
                )
            ),
            FlightListCardData(
                isPreviousDayArrival = false,
                durationString = "17h43",
                departureTimeString = "00:10",
                departureDateString = "18 Fri",
                numberOfStopovers = 0,
                arrivalTimeString = "11:04",
                carrierCode = "DL",
                textBadge = 2,
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                        equipment = EquipmentType.Bus()
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "B",
                        arrivalAirportLabel = "C"
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "C",
                        arrivalAirportLabel = "D",
                        equipment = EquipmentType.Train()
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "D",
                        arrivalAirportLabel = "E"
                    ),
                )
            ),
            FlightListCardData(
                isPreviousDayArrival = false,
                textBadge = 1,
                durationString = "10h59",
                departureTimeString = "04:12",
                departureDateString = "14 Fri",
                numberOfStopovers = 1,
                arrivalTimeString = "14:23",
                carrierCode = "KL",
                segments = buildList {
                    // buildList provides a mutable list inside the lambda, so segments can be
                    // appended in order with add, and the order of the add calls is the order the
                    // card receives. This first segment runs from A to B.
                    add(
                        FlightListCardSegment(
                            isCurrentItinerary = false,
                            emptyList(),
                            departureAirportLabel = "A",
                            arrivalAirportLabel = "B",
                        ),
                    )
                    // repeat(3) runs its body three times, so together with the segments added
                    // before and after, this card ends up with five segments: A to B, then three
                    // of cdg to CDG, then C to D. That stretches the segment row beyond the two to
                    // four segments of the other cards. Changing the count here changes only this
                    // card's segment total.
                    repeat(3) {
                        // Each pass constructs a new FlightListCardSegment with identical
                        // arguments. The departure label is lower case and the arrival label upper
                        // case, so the two labels of each of these segments differ only in letter
                        // case.
                        add(
                            FlightListCardSegment(
                                isCurrentItinerary = false,
                                emptyList(),
                                departureAirportLabel = "cdg",
                                arrivalAirportLabel = "CDG",
                            ),
                        )
                    }
                    // Added after the repeat loop, so it becomes the last of the five segments.
                    // buildList returns the list once this lambda finishes, and the result is
                    // exposed as a read-only List.
                    add(
                        FlightListCardSegment(
                            isCurrentItinerary = false,
                            emptyList(),
                            departureAirportLabel = "C",
                            arrivalAirportLabel = "D",
                        ),
                    )
                },
            ),
            FlightListCardData(
                isPreviousDayArrival = false,
                textBadge = 1,
                durationString = "10h59",
                departureTimeString = "06:04",
                departureDateString = "20 Fri",
                numberOfStopovers = 0,
                arrivalTimeString = "12:18",
                carrierCode = "AF",
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = true,
                        emptyList(),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "TB",
                        arrivalAirportLabel = "C",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "C",
                        arrivalAirportLabel = "D",
                    ),
                ),
            ),
            FlightListCardData(
                isPreviousDayArrival = false,
                textBadge = 1,
                durationString = "10h59",
                departureTimeString = "06:04",
                departureDateString = "22 Fri",
                numberOfStopovers = 0,
                arrivalTimeString = "12:18",
                carrierCode = "AF",
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = true,
                        listOf(null),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "TB",
                        arrivalAirportLabel = "C",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "C",
                        arrivalAirportLabel = "D",
                    ),
                ),
            ),
            FlightListCardData(
                isPreviousDayArrival = true,
                durationString = "2h05",
                departureTimeString = "10:15",
                departureDateString = "24 Fri",
                numberOfStopovers = 0,
                arrivalTimeString = "14:59",
                carrierCode = "KL",
                textBadge = 2,
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        listOf("xxx"),
                        departureAirportLabel = "B",
                        arrivalAirportLabel = "C",
                    )
                ),
                cabinOptionData = listOf(
                    FlightListCardCabinOptionData(
                        itemId = "ECONOMY",
                        cabinClass = "Economy",
                        currency = "EUR",
                        price = 380.0,
                        fareFamilyType = FlightListCardFareType.PROMO_FARE
                    ),
                    FlightListCardCabinOptionData(
                        itemId = "ECONOMY",
                        cabinClass = "Economy",
                        currency = "EUR",
                        price = 380.0,
                        fareFamilyType = FlightListCardFareType.NEGOTIATED_FARE
                    ),
                    FlightListCardCabinOptionData(
                        itemId = "PREMIUM",
                        cabinClass = "Premium Comfort",
                        currency = "EUR",
                        price = 640.0,
                        fareFamilyType = FlightListCardFareType.LOWEST_FARE,
                        points = 4
                    ),
                    FlightListCardCabinOptionData(
                        itemId = "PREMIERE",
                        cabinClass = "La Premiere2",
                        currency = "$",
                        price = 2310.0
                    ),
                )
            ),
            FlightListCardData(
                isPreviousDayArrival = true,
                durationString = "2h05",
                departureTimeString = "10:15",
                departureDateString = "12 Fri",
                numberOfStopovers = 1,
                arrivalTimeString = "14:59",
                carrierCode = "KL",
                textBadge = 2,
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "B",
                        arrivalAirportLabel = "C",
                    )
                ),
                cabinOptionData = listOf(
                    FlightListCardCabinOptionData(
                        itemId = "ECONOMY",
                        cabinClass = "Economy",
                        currency = "EUR",
                        price = 380.1
                    ),
                    FlightListCardCabinOptionData(
                        itemId = "PREMIERE",
                        cabinClass = "La Premiere",
                        currency = "$",
                        price = 2310.1,
                        fareFamilyType = FlightListCardFareType.PROMO_FARE,
                        points = 10
                    )
                )
            ),
            FlightListCardData(
                isPreviousDayArrival = true,
                durationString = "2h05",
                departureTimeString = "10:15",
                departureDateString = "12 Fri",
                numberOfStopovers = 1,
                arrivalTimeString = "14:59",
                carrierCode = "KL",
                textBadge = 2,
                segments = listOf(
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        listOf(null),
                        departureAirportLabel = "A",
                        arrivalAirportLabel = "B",
                    ),
                    FlightListCardSegment(
                        isCurrentItinerary = false,
                        emptyList(),
                        departureAirportLabel = "B",
                        arrivalAirportLabel = "C",
                    )
                ),
                cabinOptionData = listOf(
                    FlightListCardCabinOptionData(
                        itemId = "PREMIERE",
                        cabinClass = "La Premiere",
                        currency = "$",
                        price = 2310.1
                    )
                )
            )
        )
    )

    /**
     * Overrides the PreviewParameterProvider property that the tooling iterates. The getter
     * returns the previews field instead of building a new sequence, so every read sees the same
     * list objects created at construction. A sequence from sequenceOf is backed by its arguments,
     * so it can be iterated more than once, each time yielding the same single list. The
     * provider's count property keeps its default, which counts the elements of this sequence and
     * so gives one.
     */
    override val values: Sequence<List<FlightListCardData>>
        get() = previews
}

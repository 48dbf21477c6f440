/*
 * Supplies sample flight-list screen states to Compose previews through a
 * PreviewParameterProvider. It yields one value: a list holding a Success state and then the
 * Loading object. The Success state carries seven flight cards, each pairing a FlightInformation
 * built from default-constructed Connection and FlightProduct objects with a hand-written
 * FlightListCardData. The FlightListCardData drives what a card shows. Each card varies one or two
 * inputs against the others: segment count, equipment types, the first segment flag, segment lists
 * holding text or null, stop and carrier counts, and the number, currency, fare type and tag
 * priority of cabin options. The same Success state also includes an HTML notification, a CO2 line
 * and a recommendation notification.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.Co2Information
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightListNotification
import com.synofen.android.trinity.bookingflow_ui.flightlist.ui.state.FlightListState
import com.synofen.android.trinity.ui.base.model.EquipmentType

/**
 * A preview bound to this provider receives List<FlightListState> as its parameter, not a single
 * state. The preview decides how to lay out or iterate the two states.
 */
class SampleFlightListStateListProvider: PreviewParameterProvider<List<FlightListState>> {
    /**
     * sequenceOf with a single buildList result means the sequence has exactly one element. A
     * preview using this provider is therefore rendered once, not once per state.
     */
    override val values: Sequence<List<FlightListState>>
        = sequenceOf(
            buildList {
                // The seven wrappers are added in a fixed order, and that order is the order they
                // appear in DISPLAY_FLIGHTS.
                val successList = buildList {
                    // First card: editable, stopCount 0, one carrier, two chained segments (A to
                    // B, B to C) using the default equipment type. The first constructor flag is
                    // false and the segment lists are empty.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = true,
                                departureTime = "00:10",
                                departureDate = "22 Fri",
                                stopCount = 0,
                                arrivalTime = "11:04",
                                operator = "KL",
                                carrierCount = 1,
                                segments = listOf(
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "A",
                                        "B"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C"
                                    ),
                                ),
                                duration = "17h43"
                            )
                        )
                    )

                    // Second card: not editable, two carriers and four chained segments A to E.
                    // The first segment passes EquipmentType.Bus and the third
                    // EquipmentType.Train, while the second and fourth omit that argument. This
                    // puts mixed equipment types side by side on one card.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = false,
                                departureTime = "00:10",
                                departureDate = "23 Fri",
                                stopCount = 0,
                                arrivalTime = "11:04",
                                operator = "DL",
                                carrierCount = 2,
                                segments = listOf(
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "A",
                                        "B",
                                        EquipmentType.Bus()
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C",
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "C",
                                        "D",
                                        EquipmentType.Train()
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "D",
                                        "E",
                                    ),
                                ),
                                duration = "17h43"
                            )
                        )
                    )

                    // Third card: stopCount 1, with a segment list built imperatively so repeated
                    // segments can be generated in a loop.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = false,
                                departureTime = "04:12",
                                departureDate = "11 Fri",
                                stopCount = 1,
                                arrivalTime = "14:23",
                                operator = "KL",
                                carrierCount = 1,
                                segments = buildList {
                                    // The only segment in the file whose list holds a non-empty
                                    // text entry.
                                    add(FlightListCardSegment(
                                        false,
                                        listOf("xxx"),
                                        "A",
                                        "B"
                                    ))

                                    (0..2).forEach { _ ->
                                        add(FlightListCardSegment(
                                            false,
                                            emptyList(),
                                            "cdg",
                                            "CDG"
                                        ))
                                    }

                                    // After the loop the list ends with B to C, giving five
                                    // segments in total: one A to B, three identical "cdg" to
                                    // "CDG", and one B to C. (0..2) is inclusive, so the loop runs
                                    // for 0, 1 and 2, three times.
                                    add(FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C"
                                    ))
                                },
                                duration = "10h59"
                            )
                        )
                    )

                    // Fourth card: the first segment sets the leading constructor flag to true,
                    // the only segment in the file to do so. The second segment passes
                    // listOf(null), a one-element list whose entry is null, so the preview
                    // exercises null entries in that list.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = false,
                                departureTime = "06:04",
                                departureDate = "10 Fri",
                                stopCount = 0,
                                arrivalTime = "12:18",
                                operator = "AF",
                                carrierCount = 1,
                                segments = listOf(
                                    FlightListCardSegment(
                                        true,
                                        emptyList(),
                                        "A",
                                        "B"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        listOf(null),
                                        "TB",
                                        "C"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "C",
                                        "D"
                                    ),
                                ),
                                duration = "10h59"
                            )
                        )
                    )

                    // Fifth card: the first to set cabinClasses, with four options. The two
                    // ECONOMY options differ only in price (380.0 and 180.0) and fare type
                    // (PROMO_FARE and NEGOTIATED_FARE). PREMIUM uses LOWEST_FARE with
                    // fareTypeTagPriority 4. PREMIERE uses "$" instead of "EUR" and leaves fare
                    // type and priority at their defaults.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = true,
                                departureTime = "10:15",
                                departureDate = "26 Fri",
                                stopCount = 2,
                                arrivalTime = "14:59",
                                operator = "KL",
                                carrierCount = 2,
                                segments = listOf(
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "A",
                                        "B"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C"
                                    ),
                                ),
                                cabinClasses = listOf(
                                    FlightListCardCabinOptionData(
                                        "ECONOMY",
                                        "Economy",
                                        "EUR",
                                        380.0,
                                        FlightListCardFareType.PROMO_FARE
                                    ),
                                    FlightListCardCabinOptionData(
                                        "ECONOMY",
                                        "Economy",
                                        "EUR",
                                        180.0,
                                        FlightListCardFareType.NEGOTIATED_FARE
                                    ),
                                    FlightListCardCabinOptionData(
                                        "PREMIUM",
                                        "Premium Comfort",
                                        "EUR",
                                        640.0,
                                        FlightListCardFareType.LOWEST_FARE,
                                        fareTypeTagPriority = 4
                                    ),
                                    FlightListCardCabinOptionData(
                                        "PREMIERE",
                                        "La Premiere2",
                                        "$",
                                        2310.0
                                    ),
                                ),
                                duration = "2h05"
                            )
                        )
                    )

                    // Sixth card: two cabin options with fractional prices (380.1 and 2310.1).
                    // Here the economy option has no fare type, and the PREMIERE option carries
                    // PROMO_FARE with fareTypeTagPriority 10. Compared with the fifth card, this
                    // moves the tagged fare onto a different cabin with a higher priority value.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = true,
                                departureTime = "10:15",
                                departureDate = "12 Fri",
                                stopCount = 0,
                                arrivalTime = "14:59",
                                operator = "KL",
                                carrierCount = 2,
                                segments = listOf(
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "A",
                                        "B"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C"
                                    ),
                                ),
                                cabinClasses = listOf(
                                    FlightListCardCabinOptionData(
                                        "ECONOMY",
                                        "Economy",
                                        "EUR",
                                        380.1
                                    ),
                                    FlightListCardCabinOptionData(
                                        "PREMIERE",
                                        "La Premiere",
                                        "$",
                                        2310.1,
                                        FlightListCardFareType.PROMO_FARE,
                                        fareTypeTagPriority = 10
                                    ),
                                ),
                                duration = "2h05"
                            )
                        )
                    )

                    // Seventh card: the same route and carriers as the sixth, but with stopCount 2
                    // and a single PREMIERE cabin option with no fare type. It covers a card with
                    // exactly one cabin choice.
                    add(
                        FlightInformationWrapper(
                            FlightInformation(Connection(), FlightProduct(), 0, FlowType.EBT),
                            FlightListCardData(
                                isEditable = true,
                                departureTime = "10:15",
                                departureDate = "12 Fri",
                                stopCount = 2,
                                arrivalTime = "14:59",
                                operator = "KL",
                                carrierCount = 2,
                                segments = listOf(
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "A",
                                        "B"
                                    ),
                                    FlightListCardSegment(
                                        false,
                                        emptyList(),
                                        "B",
                                        "C"
                                    ),
                                ),
                                cabinClasses = listOf(
                                    FlightListCardCabinOptionData(
                                        "PREMIERE",
                                        "La Premiere",
                                        "$",
                                        2310.1
                                    )
                                ),
                                duration = "2h05"
                            )
                        )
                    )
                }

                // DISPLAY_FLIGHTS receives all seven wrappers. notifications is a one-element list
                // whose string is HTML with br tags and three anchor elements opening in a new
                // target, mixed with plain text, so the preview shows how notification markup is
                // rendered. Co2Information is passed positionally as the third argument. The
                // recommendation headText starts with a space, which the preview shows as it is.
                add(
                    FlightListState.Success(
                        DISPLAY_FLIGHTS = successList,
                        notifications = listOf("<br><a href=\"http://www.carrier.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">TEST </a><br><a href=\"https://www.google.com\" target=\"_blank\">Test Google</a> Test urls. <br><a href=\"https://www.carrier.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">Additional baggage fees may apply </a>"),
                        Co2Information("Average CO2 emissions for direct flights: 104 kg."),
                        recommendationNotification = listOf(
                            FlightListNotification(
                                headText = " We've expanded your initial search: it now includes all travel routes departing from Paris and arriving in Tokyo."
                            )
                        )
                    )
                )
                // Loading comes second in the list, so a preview that walks the list renders the
                // populated Success screen before the loading screen.
                add(FlightListState.Loading)
            }
        )
}

/*
 * Builds the shared preview fixtures for flight list cards: one base flight and a list of ten
 * variants that other preview providers reuse. Each variant is a copy of sampleFlight that
 * overrides only some fields, so changing the base alters every preview that starts from it. The
 * variants cover direct and connecting routes, a train leg, a transfer with a null stop, a
 * highlighted info banner, a later arrival day and cabin option lists ranging from four entries
 * down to none.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightHighlightedInfoDetails
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.model.EquipmentType

/**
 * Four cabin options, indexed 0 to 3: economy promo and economy negotiated, both at 380 EUR;
 * premium at 640 EUR with four seats left; and a first option priced in "$" with no fare type set.
 * The subList calls further down depend on this order.
 */
private val sampleCabinOptions =
    listOf(
        FlightListCardCabinOptionData(
            cabinClassCode = "ECONOMY",
            cabinClassLabel = "Economy",
            currency = "EUR",
            amount = 380.00,
            fareType = FlightListCardFareType.PROMO_FARE
        ),
        FlightListCardCabinOptionData(
            cabinClassCode = "ECONOMY",
            cabinClassLabel = "Economy",
            currency = "EUR",
            amount = 380.00,
            fareType = FlightListCardFareType.NEGOTIATED_FARE
        ),
        FlightListCardCabinOptionData(
            cabinClassCode = "PREMIUM",
            cabinClassLabel = "Premium Comfort",
            currency = "EUR",
            amount = 640.00,
            fareType = FlightListCardFareType.LOWEST_FARE,
            remainingSeats = 4
        ),
        FlightListCardCabinOptionData(
            cabinClassCode = "PREMIERE",
            cabinClassLabel = "La Premiere2",
            currency = "$",
            amount = 2310.00,
        )
    )

/**
 * Base flight: direct, with one A to B segment, departing at 00:10 and arriving at 11:04 on the
 * same day. It is not selectable but is expandable, has ECONOMY preselected and leaves
 * cabinOptions at its default. The cancelled and availability providers copy it too.
 */
internal val sampleFlight =
    FlightListCardData(
        isDirectFlight = true,
        departureTime = "00:10",
        departureDate = "13 Fri",
        inboundDateDifferenceInDays = 0,
        arrivalTime = "11:04",
        airlineCode = "KL",
        airlineName = "Demo Airline",
        numberOfDistinctAirlines = 1,
        segmentList =
        listOf(
            FlightListCardSegment(
                hasTransfer = false,
                stopAtList = emptyList(),
                departureStopoverCode = "A",
                arrivalStopoverCode = "B"
            )
        ),
        flightDuration = 10000,
        selectedCabinClassCode = "ECONOMY",
        isFlightSelectable = false,
        isExpandable = true
    )

/**
 * Entries in order: the base; two chained segments with a SAF banner; three segments with a train
 * as the second leg; five segments arriving a day later; A to B plus C to D for AF; three JL
 * segments whose first has a transfer and a null stop; a stop named on the second leg with all
 * four cabin options; then subList(0, 1), which keeps only the economy promo option, and twice
 * subList(3, 3), which runs from index 3 to 3 exclusive and so yields an empty list. The second
 * entry restates the base's times, date and airline, so only isDirectFlight, segments and banner
 * change.
 */
internal val sampleFlights =
    listOf(
        sampleFlight,
        sampleFlight.copy(
            isDirectFlight = false,
            departureTime = "00:10",
            departureDate = "13 Fri",
            inboundDateDifferenceInDays = 0,
            arrivalTime = "11:04",
            airlineCode = "KL",
            airlineName = "Demo Airline",
            numberOfDistinctAirlines = 1,
            segmentList =
            listOf(
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "A",
                    arrivalStopoverCode = "B"
                ),
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "B",
                    arrivalStopoverCode = "C"
                )
            ),
            flightHighlightedInfoDetails =
            FlightHighlightedInfoDetails(
                labelType = "MANDATORY_SAF",
                label = "100% SAF surcharge included",
                urlIcon = "https://cdn.example/images/flightlistcard/saf.png"
            )
        ),
        sampleFlight.copy(
            isDirectFlight = false,
            airlineCode = "XX",
            airlineName = "No Logo Airline",
            numberOfDistinctAirlines = 2,
            segmentList =
            sampleFlight.segmentList +
                listOf(
                    FlightListCardSegment(
                        hasTransfer = false,
                        stopAtList = emptyList(),
                        departureStopoverCode = "C",
                        arrivalStopoverCode = "D",
                        onWardSegmentType = EquipmentType.Train()
                    ),
                    FlightListCardSegment(
                        hasTransfer = false,
                        stopAtList = emptyList(),
                        departureStopoverCode = "D",
                        arrivalStopoverCode = "E"
                    )
                )
        ),
        sampleFlight.copy(
            isDirectFlight = false,
            inboundDateDifferenceInDays = 1,
            segmentList =
            mutableListOf(
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "A",
                    arrivalStopoverCode = "B"
                )
            ).apply {
                // Builds five segments in order: the A to B leg already in the list, three equal
                // legs from these repeats, then the C to D leg added after the loop.
                repeat(3) {
                    // Each pass constructs a fresh segment whose departure and arrival codes
                    // differ only in letter case.
                    add(
                        FlightListCardSegment(
                            hasTransfer = false,
                            stopAtList = emptyList(),
                            departureStopoverCode = "cdg",
                            arrivalStopoverCode = "CDG"
                        )
                    )
                }
                // Added after the repeats, so it ends the list as the last leg.
                add(
                    FlightListCardSegment(
                        hasTransfer = false,
                        stopAtList = emptyList(),
                        departureStopoverCode = "C",
                        arrivalStopoverCode = "D"
                    )
                )
            }
        ),
        sampleFlight.copy(
            isDirectFlight = false,
            airlineCode = "AF",
            airlineName = "Sample Airline",
            segmentList =
            sampleFlight.segmentList +
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "C",
                    arrivalStopoverCode = "D"
                )
        ),
        sampleFlight.copy(
            isDirectFlight = false,
            airlineCode = "JL",
            airlineName = "Japan Airlines",
            segmentList =
            listOf(
                FlightListCardSegment(
                    hasTransfer = true,
                    stopAtList = listOf(null),
                    departureStopoverCode = "A",
                    arrivalStopoverCode = "B"
                ),
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "TB",
                    arrivalStopoverCode = "C"
                ),
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "C",
                    arrivalStopoverCode = "D"
                )
            )
        ),
        sampleFlight.copy(
            numberOfDistinctAirlines = 2,
            segmentList =
            listOf(
                FlightListCardSegment(
                    hasTransfer = false,
                    stopAtList = emptyList(),
                    departureStopoverCode = "A",
                    arrivalStopoverCode = "B"
                ),
                FlightListCardSegment(
                    hasTransfer = false,
                    departureStopoverCode = "B",
                    arrivalStopoverCode = "C",
                    stopAtList = listOf("xxx")
                )
            ),
            cabinOptions = sampleCabinOptions
        ),
        sampleFlight.copy(
            inboundDateDifferenceInDays = 1,
            numberOfDistinctAirlines = 2,
            cabinOptions = sampleCabinOptions.subList(0, 1)
        ),
        sampleFlight.copy(
            inboundDateDifferenceInDays = 1,
            numberOfDistinctAirlines = 2,
            cabinOptions = sampleCabinOptions.subList(3, 3)
        ),
        sampleFlight.copy(
            airlineCode = "XX",
            airlineName = "No Logo Airline",
            cabinOptions = sampleCabinOptions.subList(3, 3)
        )
    )

/*
 * Builds a single UMNR check-in screen state for Compose previews. The state holds two
 * connections, an outbound leg and its reverse. Each connection pairs an
 * incomingFlightPickUpDetail with an outgoingFlightDropOffDetail person, and its flightId and
 * connectingFlightId match its connectionOrder. The two connections differ in the fields most
 * likely to change the layout: one person's city, and the cabin-baggage flag.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_ui.state.CheckinUmnrUiState
import com.garneren.mobile.android.cul.umnr.model.UmnrConnectionModel
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType

/**
 * Exposes exactly one state, so a preview bound to this provider renders a single screen. To
 * compare layouts, add further CheckinUmnrUiState entries to the sequence.
 */
class UmnrMainScreenPreviewParameterProvider : PreviewParameterProvider<CheckinUmnrUiState> {
    /**
     * The initializer runs once when the provider is built. The first connection's outgoing person
     * has city set to null while the second has a city, so one preview shows the missing-city case
     * next to a filled one. isCabinBaggageOnly is false on connection 1 and true on connection 2,
     * so both baggage variants appear in one render.
     */
    override val values: Sequence<CheckinUmnrUiState> = sequenceOf(
        CheckinUmnrUiState(
                connectionDataList = listOf(
                    UmnrConnectionModel(
                        connectionOrder = 1,
                        departureCity = "Amsterdam",
                        arrivalCity = "Paris",
                        incomingFlightPickUpDetail = UmnrPerson(
                            type = UmnrPersonType.DROPOFF,
                            flightId = 1,
                            connectingFlightId = 1,
                            firstName = "Jane",
                            lastName = "Smith",
                            phoneNumber = "+987654321",
                            address = "456 Elm St",
                            city = "Paris",
                            country = "France",
                            countryCode = "FR",
                            postalCode = "54321"
                        ),
                        outgoingFlightDropOffDetail = UmnrPerson(
                            type = UmnrPersonType.PICKUP,
                            flightId = 1,
                            connectingFlightId = 1,
                            firstName = "John",
                            lastName = "Doe",
                            phoneNumber = "+123456789",
                            address = "123 Main St",
                            city = null,
                            country = "Netherlands",
                            countryCode = "NL",
                            postalCode = "12345"
                        ),
                        isCabinBaggageOnly = false
                    ),
                    UmnrConnectionModel(
                        connectionOrder = 2,
                        departureCity = "Paris",
                        arrivalCity = "Amsterdam",
                        incomingFlightPickUpDetail = UmnrPerson(
                            type = UmnrPersonType.DROPOFF,
                            flightId = 2,
                            connectingFlightId = 2,
                            firstName = "Janet",
                            lastName = "Jackson",
                            phoneNumber = "+543216789",
                            address = "456 Elm St",
                            city = "Paris",
                            country = "France",
                            countryCode = "FR",
                            postalCode = "54321"
                        ),
                        outgoingFlightDropOffDetail = UmnrPerson(
                            type = UmnrPersonType.PICKUP,
                            flightId = 2,
                            connectingFlightId = 2,
                            firstName = "John",
                            lastName = "Doe",
                            phoneNumber = "+123456789",
                            address = "123 Main St",
                            city = "Lutjebroek",
                            country = "Netherlands",
                            countryCode = "NL",
                            postalCode = "12345"
                        ),
                        isCabinBaggageOnly = true
                    )
                )
            )
    )
}

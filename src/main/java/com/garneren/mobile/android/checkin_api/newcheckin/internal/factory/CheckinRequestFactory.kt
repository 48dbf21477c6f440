package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinCarrierRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinConnectionRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinDepartureStationRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinFlightRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinGroupsRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinItineraryRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinOperatingFlightSegmentRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinPassengerRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinReservationRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinSegmentRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinTicketBookletRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.CheckinTicketRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request.SessionConfigurationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinAirportDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking.ConfirmRebookingAirportDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking.ConfirmRebookingRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking.ConfirmedFlightSegmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.confirmrebooking.OperatingFlightDto

/**
 * Transformer to create CheckinPassengerRequestDto from lastName and acNumberList.
 */
fun createPassengerRequestDto(lastName: String?, acNumberList: List<String>?) =
    CheckinPassengerRequestDto(
        lastName = lastName,
        ticketList = acNumberList?.let { list ->
            listOf(
                CheckinTicketRequestDto(
                    bookletList = list.map { ac ->
                        CheckinTicketBookletRequestDto(ac)
                    },
                ),
            )
        },
    )

/**
 * Transformer to create CheckinGroupsRequestDto from CheckinGroupsRequest.
 */
fun CheckinGroupsRequest.toGroupsRequestDto() =
    CheckinGroupsRequestDto(
        reservation = CheckinReservationRequestDto(
            bookingCode = this.bookingCode,
            itinerary = CheckinItineraryRequestDto(
                connectionList = listOf(
                    CheckinConnectionRequestDto(
                        segmentList = listOf(
                            CheckinSegmentRequestDto(
                                departure = this.departureStationCode?.let { CheckinDepartureStationRequestDto(it) },
                                operatingFlightSegment = CheckinOperatingFlightSegmentRequestDto(
                                    flight = CheckinFlightRequestDto(
                                        carrier = CheckinCarrierRequestDto(this.carrierCode),
                                        brandingSetting = this.operationalSuffix,
                                        number = this.flightNumber,
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ),
            passengerList = this.passengers.map { createPassengerRequestDto(it.lastName, it.ticketNumbers) },
        ),
        sessionConfiguration = SessionConfigurationDto(
            enableCheckinSession = true,
            enableCompensationDropAmcl = isSupportCompensationNeeded,
        ),
    )

/**
 * Transformer to create ConfirmRebookingRequestDto from RebookingConfirmedData.
 */
fun RebookingConfirmedData.toConfirmRebookingRequestDto() =
    ConfirmRebookingRequestDto(
        listOfSegments = rebookingConfirmedSegmentList.map { segment ->
            ConfirmedFlightSegmentDto(
                operatingFlight = OperatingFlightDto(
                    number = segment.flightNumber ?: "",
                    carrier = CheckinPair(code = segment.airlineCode),
                    dateTime = segment.scheduledLocalDepartureDateTime ?: "",
                ),
                departureAirport = ConfirmRebookingAirportDto(CheckinAirportDto(segment.departureAirportCode)),
                arrivalAirport = ConfirmRebookingAirportDto(CheckinAirportDto(segment.arrivalAirportCode)),
            )
        },
    )

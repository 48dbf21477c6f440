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
        ticketDtoList = acNumberList?.let { list ->
            listOf(
                CheckinTicketRequestDto(
                    ticketBookletDtoList = list.map { ac ->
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
        checkinReservationDto = CheckinReservationRequestDto(
            bookingCode = this.bookingCode,
            checkinItineraryDto = CheckinItineraryRequestDto(
                checkinConnectionDtoList = listOf(
                    CheckinConnectionRequestDto(
                        checkinSegmentDtoList = listOf(
                            CheckinSegmentRequestDto(
                                checkinDepartureStationDto = this.departureStationCode?.let { CheckinDepartureStationRequestDto(it) },
                                checkinOperatingFlightSegmentDto = CheckinOperatingFlightSegmentRequestDto(
                                    checkinOperatingFlightDto = CheckinFlightRequestDto(
                                        checkinOperatingFlightCarrierDto = CheckinCarrierRequestDto(this.carrierCode),
                                        operationalSuffix = this.operationalSuffix,
                                        checkinOperatingFlightNumber = this.flightNumber,
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ),
            checkinPassengerDtoList = this.passengers.map { createPassengerRequestDto(it.lastName, it.ticketNumbers) },
        ),
        sessionConfigurationDto = SessionConfigurationDto(
            supportAPIDocumentChoices = true,
            supportCompensation = isSupportCompensationNeeded,
        ),
    )

/**
 * Transformer to create ConfirmRebookingRequestDto from RebookingConfirmedData.
 */
fun RebookingConfirmedData.toConfirmRebookingRequestDto() =
    ConfirmRebookingRequestDto(
        confirmedFlightListDto = rebookingConfirmedSegmentList.map { segment ->
            ConfirmedFlightSegmentDto(
                operatingFlightDto = OperatingFlightDto(
                    number = segment.flightNumber ?: "",
                    carrier = CheckinPair(code = segment.airlineCode),
                    scheduledDepartureTime = segment.scheduledLocalDepartureDateTime ?: "",
                ),
                departureAirportDto = ConfirmRebookingAirportDto(CheckinAirportDto(segment.departureAirportCode)),
                arrivalAirportDto = ConfirmRebookingAirportDto(CheckinAirportDto(segment.arrivalAirportCode)),
            )
        },
    )

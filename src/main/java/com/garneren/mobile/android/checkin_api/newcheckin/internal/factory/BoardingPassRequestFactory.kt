/*
 * Builds the boarding-pass request sent to the check-in API, in one of two ways. The default
 * request covers a single passenger: it asks for an EBP document delivered "ON_DEVICE" and for the
 * segment of the given departure station. The request built from DeliveryOptions instead picks the
 * address type from the delivery type the user chose. It then adds one document entry, with that
 * type's code, for each passenger document that offers at least one delivery type. Passengers
 * whose delivery-type list is empty are left out, and no segment list is passed on this path. Both
 * results wrap exactly one CheckinDocumentsRequestDto.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.BoardingPassRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentFormatRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentsRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.DeliveryAddressRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.SelectedRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response.BoardingPassSegmentDto

/**
 * Default BPR : delivering type ON_DEVICE,
 * document format EBP and segment of the departure station.
 */
fun createDefaultBoardingPassRequest(
    passengerId: String,
    departureStationCode: String,
): BoardingPassRequestDto = BoardingPassRequestDto(
    CheckinDocumentsRequestDto(
        deliveryAddress = DeliveryAddressRequestDto(type = "ON_DEVICE"),
        checkinDocumentList = listOf(
            CheckinDocumentRequestDto(
                boardingPass = CheckinDocumentFormatRequestDto(
                    passengerId = passengerId,
                    selectedList = listOf(SelectedRequestDto(CheckinDeliveryType.EBP.code)),
                    boardingPassSegmentList = listOf(BoardingPassSegmentDto(departureStationCode)),
                ),
            ),
        ),
    ),
)

/**
 * Build BPR from type of delivery selected by user.
 */
fun DeliveryOptions.buildBoardingPassRequest(
    type: CheckinDeliveryType,
): BoardingPassRequestDto = BoardingPassRequestDto(
    CheckinDocumentsRequestDto(
        deliveryAddress = DeliveryAddressRequestDto(
            type = when (type) {
                // Both device-based formats share the "ON_DEVICE" address used by the default
                // request. Because this `when` is an expression with no else branch, a new
                // CheckinDeliveryType value will not compile until it is given a branch here.
                CheckinDeliveryType.EBP, CheckinDeliveryType.RAW_DATA_EBP -> "ON_DEVICE"
                // PDF is the only type routed to "EMAIL". The code sent per passenger is still
                // type.code, so choosing PDF sends address "EMAIL" together with the PDF code for
                // every passenger entry that is kept.
                CheckinDeliveryType.PDF -> "EMAIL"
            },
        ),
        checkinDocumentList = passengerDeliveryDocumentList
            .filter { it.boardingPassDeliveryTypes.isNotEmpty() }
            .map { document ->
                CheckinDocumentRequestDto(
                    boardingPass = CheckinDocumentFormatRequestDto(
                        passengerId = document.passengerId,
                        selectedList = listOf(SelectedRequestDto(type.code)),
                    ),
                )
            },
    ),
)

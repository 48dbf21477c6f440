/*
 * Turns a transfer response object into a Transfer holding one TransferSegment per transfer found
 * in any connection of the reservation itinerary. The entry point is toTransfer; the private
 * extension helpers build the short-connection pass and the arrival and departure information for
 * each segment. Every object built here carries the booking code and the outbound segment id, so
 * the pieces can be linked back to their segment. Absent nested data leaves fields null; only a
 * missing outbound segment id drops a transfer entirely.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.factory

import com.garneren.mobile.android.travelapi.transfer.entity.ShortConnectionPass
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment
import com.garneren.mobile.android.travelapi.transfer.enums.TransferNotificationCriticalityEnum
import com.garneren.mobile.android.travelapi.transfer.internal.model.ShortConnectionPassDto
import com.garneren.mobile.android.travelapi.transfer.internal.model.TransferDto
import com.garneren.mobile.android.travelapi.transfer.internal.model.TransferInformationDto
import com.garneren.mobile.android.travelapi.transfer.internal.model.TransferSegmentDto

/**
 * Holds no state, so its conversions can be called from anywhere without setup.
 */
internal object TransferFactory {

    /**
     * Gate, terminal and pier come from this information's transfer gate. Flight number, suffix
     * and carrier come from the passed segment's operating flight, so the same flight data appears
     * in both the arrival and the departure entry.
     */
    private fun TransferInformationDto.toTransferInformation(
        segmentId: Long,
        bookingCode: String,
        segment: TransferSegmentDto,
        isArrival: Boolean
    ): TransferInformation{
        return TransferInformation(
            transferSegmentId = segmentId,
            bookingCode = bookingCode,
            isArrival = isArrival,
            gateName = transferGateDto?.name,
            terminalName = transferGateDto?.transferTerminalDto?.name,
            actualTime = actualTime,
            scheduledTime = scheduledTime,
            estimatedTime = estimatedTime,
            flightNumber = segment.operatingFlightDto?.flightNumber,
            flightSuffix = segment.operatingFlightDto?.flightSuffix,
            carrierCode = segment.operatingFlightDto?.carrierDto?.code,
            previousGateName = previousGateDto?.name,
            pier = transferGateDto?.pier?.name
        )
    }

    /**
     * Returns null when the operating flight or the chosen arrival or departure information is
     * absent, which lets the caller's listOfNotNull skip it.
     */
    private fun TransferSegmentDto.toTransferInformation(
        segmentId: Long,
        bookingCode: String,
        isArrival: Boolean
    ): TransferInformation? {
        // The Boolean when is exhaustive, and the trailing safe call applies to whichever
        // information object it yields.
        return when (isArrival) {
            true -> {
                operatingFlightDto?.arrivalInformationDto
            }
            false -> {
                operatingFlightDto?.departureInformationDto
            }
        }?.toTransferInformation(segmentId, bookingCode, this, isArrival)
    }

    /**
     * Copies the pass fields one to one and adds the segment id and booking code as its keys.
     */
    private fun ShortConnectionPassDto.toShortConnectionPass(segmentId : Long, bookingCode: String): ShortConnectionPass {
        return ShortConnectionPass(
            transferSegmentId = segmentId,
            bookingCode = bookingCode,
            shortConnectionPassUI = this.shortConnectionPassUI,
            date = this.date,
            dateTitle = this.dateTitle,
            departureGate = this.departureGate,
            departureTime = this.departureTime,
            flight = this.flight,
            flightTitle = this.flightTitle,
            gateTitle = this.gateTitle,
            message = this.message,
            messageHeader = this.messageHeader,
            nbOfPax = this.nbOfPax,
            noOfPaxTitle = this.noOfPaxTitle,
            scheduledDepartureTitle = this.scheduledDepartureTitle,
            scheduledDepartureTime = this.scheduledDepartureTime,
            title = this.title
        )
    }

    /**
     * Walks connections, then their transfers, and flattens the per-connection lists. For example,
     * two connections with two and one transfers, one of them lacking an outbound resSegmentId,
     * give two segments. A connection whose transfer list is null yields nothing, and a null
     * reservation, itinerary or connection list gives an empty list.
     */
    internal fun TransferDto.toTransfer(bookingCode: String): Transfer {
        // The Transfer is created empty and filled in apply, so segments is always assigned, at
        // least to an empty list.
        return Transfer().apply {
            // The same booking code is also passed into each segment, pass and information entry
            // below.
            this.bookingCode = bookingCode
            // Transfers without an outbound segment id are skipped
            segments = this@toTransfer.reservationDto?.itineraryDto?.connectionDtoList
                ?.mapNotNull { connection ->
                    connection.transferDtoList?.mapNotNull { transfer ->
                        transfer.outboundSegmentDto?.resSegmentId?.let { id ->
                            TransferSegment(
                                bookingCode = bookingCode,
                                resSegmentId = id,
                                previousSegmentDepartureIataCode = transfer.inboundSegmentDto?.operatingFlightDto?.boardPointDto?.iataCode,
                                previousSegmentArrivalIataCode = transfer.inboundSegmentDto?.operatingFlightDto?.offPointDto?.iataCode,
                                timeTitle = transfer.transferTimeDto?.title,
                                timeDurationInMinutes = transfer.transferTimeDto?.timeInMinutes,
                                timeDurationPublic = transfer.transferTimeDto?.timePublic,
                                errorMessage = transfer.flowCriticalityInformationDto?.message,
                                transferStationName = transfer.transferStationDto?.cityName,
                                walkingTime = transfer.gateToGateInformationDto?.walkingTime,
                                plannedBoardingTime = transfer.outboundSegmentDto?.operatingFlightDto?.departureInformationDto?.plannedBoardingTime,
                                securityInfoTitle = transfer.gateToGateInformationDto?.securityCheckInformationDto?.title,
                                securityInfoText = transfer.gateToGateInformationDto?.securityCheckInformationDto?.text,
                                passportTitle = transfer.gateToGateInformationDto?.passportCheckInformationDto?.title,
                                passportText = transfer.gateToGateInformationDto?.passportCheckInformationDto?.text,
                                criticalityCode = TransferNotificationCriticalityEnum.fromName(transfer.flowCriticalityInformationDto?.code),
                                shortConnectionPassUrl = transfer.shortConnectionPassDto?.shortConnectionPassLink,
                                shortConnectionPass = transfer.shortConnectionPassDto?.toShortConnectionPass(id, bookingCode)
                            ).apply {
                                // Holds zero to two entries: the inbound arrival first, then the
                                // outbound departure. Both are keyed by the outbound segment id,
                                // not by the inbound segment's own id.
                                transferInformationList = listOfNotNull(
                                    transfer.inboundSegmentDto?.toTransferInformation(id, bookingCode, isArrival = true),
                                    transfer.outboundSegmentDto?.toTransferInformation(
                                        id,
                                        bookingCode,
                                        isArrival = false
                                    )
                                )
                            }
                        }
                    }

                }?.flatten() ?: emptyList()
        }

    }
}

/*
 * Turns delivery-option response DTOs into the checkin module's models: per-passenger lists of
 * delivery channels, and boarding-pass objects for the EBP and raw-data EBP formats.
 * toDeliveryOptions and toBoardingPasses both walk selectedForCheckinGroup and its
 * checkinDocumentList, reading each boarding pass's first segment through the private segment
 * helpers. parseBoardingPassBody handles the separate case where a boarding pass arrives as a
 * binary response body and is wrapped as a Base64 image. gateDeadline combines a boarding
 * date-time with a gate-closing clock time into epoch milliseconds.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import android.util.Base64
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.PassengerDeliveryDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.TrainCheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response.BoardingPassSegmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response.DeliveryOptionsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.enums.DeliveryType
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import java.io.IOException
import okhttp3.ResponseBody

/**
 * Builds one PassengerDeliveryDocument per group in selectedForCheckinGroup, or an empty list when
 * that is null. An option counts only when its type matches a delivery code case-insensitively and
 * it has a delivery address of the matching kind: EMAIL for PDF, ON_DEVICE for EBP and raw-data
 * EBP. Errors are mapped through toApiError, and a null error list becomes empty.
 */
@Suppress("NestedBlockDepth")
fun DeliveryOptionsDto.toDeliveryOptions(): DeliveryOptions = DeliveryOptions(

    passengerDeliveryDocumentList = this.selectedForCheckinGroup?.map { checkinOptionGroup ->

        val passengerDeliveryOptions = mutableListOf<CheckinDeliveryType>()
        // These accumulators are created fresh for each group, so values never leak between
        // passengers. Nothing is deduplicated: a channel offered on two documents appears twice.
        val passengerCheckinConfirmation = mutableListOf<CheckinDeliveryType>()
        val passengerTrainDeliveryOptions = mutableListOf<TrainCheckinDeliveryType>()
        val barcodeSpecs = mutableListOf<String>()
        val barcodeOriginStations = mutableListOf<String>()

        // Each document is checked independently for boarding-pass, confirmation and train
        // options, and then for barcode data, so one document can feed all five lists.
        checkinOptionGroup.checkinDocumentList?.forEach { checkinDocument ->
            checkinDocument.boardingPass?.also { boardingPass ->
                boardingPass.available?.forEach { deliveryOption ->
                    if (deliveryOption.type.equals(DeliveryType.PDF.code, true) && deliveryOption.hasDeliveryAddressOfType("EMAIL"))
                        passengerDeliveryOptions.add(CheckinDeliveryType.PDF)
                    // These checks are separate ifs, not else-ifs, so each option is tested
                    // against every type.
                    if (deliveryOption.type.equals(DeliveryType.EBP.code, true) && deliveryOption.hasDeliveryAddressOfType(
                            "ON_DEVICE"
                        )
                    )
                        passengerDeliveryOptions.add(CheckinDeliveryType.EBP)
                    if (deliveryOption.type.equals(DeliveryType.RAW_DATA_EBP.code, true) && deliveryOption.hasDeliveryAddressOfType(
                            "ON_DEVICE"
                        )
                    )
                        passengerDeliveryOptions.add(CheckinDeliveryType.RAW_DATA_EBP)
                }
            }

            // Confirmations are only ever collected as PDF-by-email; any other available type is
            // ignored here.
            checkinDocument.checkinConfirmation?.also { checkinConfirmation ->
                checkinConfirmation.available?.forEach { deliveryOption ->
                    if (deliveryOption.type.equals(CheckinDeliveryType.PDF.code, true) && deliveryOption.hasDeliveryAddressOfType(
                            "EMAIL"
                        )
                    )
                        passengerCheckinConfirmation.add(CheckinDeliveryType.PDF)
                }
            }

            // The station code comes from the first train segment and is the same for every option
            // of this document; it is "" when there are no segments.
            checkinDocument.boardingDocumentForTrain?.also { boardingDocument ->
                boardingDocument.available?.forEach { deliveryOption ->
                    val stationCode = boardingDocument.boardingPassSegmentList?.firstOrNull()?.departureStationCode.orEmpty()
                    if (deliveryOption.type.equals(CheckinDeliveryType.EBP.code, true) && deliveryOption.hasDeliveryAddressOfType(
                            "ON_DEVICE"
                        )
                    )
                        passengerTrainDeliveryOptions.add(
                            TrainCheckinDeliveryType(
                                checkinDeliveryType = CheckinDeliveryType.EBP, departureStationCode = stationCode
                            )
                        )
                    if (deliveryOption.type.equals(CheckinDeliveryType.PDF.code, true) && deliveryOption.hasDeliveryAddressOfType(
                            "EMAIL"
                        )
                    )
                        passengerTrainDeliveryOptions.add(
                            TrainCheckinDeliveryType(
                                checkinDeliveryType = CheckinDeliveryType.PDF, departureStationCode = stationCode
                            )
                        )
                }
            }

            // Null flight codes and null station codes are skipped separately, so the two barcode
            // lists can have different lengths and need not line up by index.
            checkinDocument.boardingPass?.also { boardingPass ->
                boardingPass.boardingPassSegmentList?.forEach { boardingPassSegment ->
                    boardingPassSegment.operatingFlightCode?.let { barcodeSpecs.add(it) }
                    boardingPassSegment.departureStationCode?.let { barcodeOriginStations.add(it) }
                }
            }
        }

        // The group's id is passed through unchanged, even when it is null.
        PassengerDeliveryDocument(checkinOptionGroup.id,
            passengerDeliveryOptions,
            passengerCheckinConfirmation,
            passengerTrainDeliveryOptions,
            barcodeSpecs,
            barcodeOriginStations
        )

    } ?: listOf(),

    checkinDocumentsLink = this.checkinLinksDto?.checkinDocumentsLinkDto?.href,
    errorList = this.errorList?.map { it.toApiError() } ?: listOf()
)

/**
 * Returns an empty list for PDF. For EBP and RAW_DATA_EBP, it builds one pass for each boarding
 * pass that has the needed content, all sharing one refresh timestamp and the given booking code.
 */
fun DeliveryOptionsDto.toBoardingPasses(
    bookingCode: String,
    type: CheckinDeliveryType,
): List<BoardingPassData> {

    // Within each group, the infant's boarding passes come before the group's own, and each pass
    // is paired with its owner's id. A null id becomes "", so the passenger stays unidentified
    // downstream.
    val passengerToFormatList = this.selectedForCheckinGroup?.flatMap { pax ->
        buildList {
            pax.infant?.also { infant ->
                infant.checkinDocumentList?.mapNotNull { it.boardingPass }?.map { infant.id.orEmpty() to it }?.let {
                    addAll(it)
                }
            }
            pax.checkinDocumentList?.mapNotNull { it.boardingPass }?.map { pax.id.orEmpty() to it }?.let {
                addAll(it)
            }
        }
    }.orEmpty()


    // The time is taken once so that every pass produced in this call has the same refreshDate.
    val boardingPassTime = System.currentTimeMillis()

    return when (type) {
        // PDF passes are not built from this response, so the caller gets an empty list.
        CheckinDeliveryType.PDF -> {
            listOf()
        }

        CheckinDeliveryType.EBP -> {
            // Passes without eBPContent are dropped. The groupBy followed by flatMap reorders the
            // list so that passes from the same station are adjacent, ordered by each station's
            // first appearance; for example, stations A, B, A become A, A, B.
            passengerToFormatList.mapNotNull { (passengerId, ebp) ->
                val item = ebp.takeIf { it.eBPContent.isNotNullOrEmpty() } ?: return@mapNotNull null
                val segment = item.boardingPassSegmentList?.firstOrNull()
                // Only the first segment is used. The airline code and flight number both come
                // from its operating flight code, or from its marketing code when the operating
                // one fails isNotNullOrEmpty.
                val codeSuffix = segment.getCodeSuffix()
                val codeRemainder = segment.getCodeRemainder()
                BoardingPassImage(
                    eBPContent = item.eBPContent.orEmpty(),
                    departureStationCode = segment?.departureStationCode.orEmpty(),
                    refreshDate = boardingPassTime,
                    bookingCode = bookingCode,
                    passengerId = passengerId,
                    airlineCode = codeSuffix,
                    flightNumber = codeRemainder,
                    baggageDropOffZone = segment?.baggageDropOffZone,
                    baggageDropOffTime = segment?.baggageDropOffTime,
                    boardingTerminal = segment?.boardingTerminal,
                    terminal = segment?.terminal,
                    recommendedDateTimeAtAirport = DateImmutable.parseDateTime(segment?.recommendedDateTimeAtAirport),
                    gateClosedNotificationText = segment.getGateClosedMessage()
                )
            }.groupBy { boardingPass -> boardingPass.departureStationCode }.flatMap { boardingPass -> boardingPass.value }
        }

        CheckinDeliveryType.RAW_DATA_EBP -> {
            passengerToFormatList.mapNotNull { (passengerId, rawDataEbp) ->
                val item = rawDataEbp.takeIf { it.eBPBarcode.isNotNullOrEmpty() } ?: return@mapNotNull null
                val segment = item.boardingPassSegmentList?.firstOrNull()
                val codeSuffix = segment.getCodeSuffix()
                val codeRemainder = segment.getCodeRemainder()

                // The long name is split on "/", and trailing empty parts are cut. So "DOE/JOHN/"
                // becomes ["DOE", "JOHN"], and "//" becomes an empty list.
                val nameSplited = rawDataEbp.passengerNameLong?.split("/".toRegex())?.let {
                    val index = it.indexOfLast { (it.isNotEmpty()) }
                    if (index >= 0) {
                        it.take(index + 1)
                    } else {
                        listOf<String>()
                    }
                }

                // The first name part becomes lastName and the last part becomes firstName. A
                // single part such as "DOE" fills both, and a null or empty name gives "" for
                // both.
                BoardingPassRawData(
                    eBPBarcode = rawDataEbp.eBPBarcode ?: "",
                    firstName = nameSplited?.lastOrNull().orEmpty(),
                    lastName = nameSplited?.firstOrNull().orEmpty(),
                    aztecBarcodeImage = rawDataEbp.aztecBarcodeImage,
                    arrivalCityName = segment?.arrivalCityName,
                    arrivalStationCode = segment?.arrivalStationCode,
                    arrivalDateTime = DateImmutable.parseDateTime(segment?.arrivalDateTime),
                    departureDateTime = DateImmutable.parseDateTime(segment?.departureDateTime),
                    assignedSeat = segment?.assignedSeat,
                    boardingDateTime = DateImmutable.parseDateTime(segment?.boardingDateTime),
                    baggageDropOffTime = segment?.baggageDropOffTime,
                    baggageDropOffZone = segment?.baggageDropOffZone,
                    cabinClassDescription = segment?.cabinClassDescription,
                    departureStationCode = segment?.departureStationCode,
                    departureCityName = segment?.departureCityName,
                    gate = segment?.gate,
                    gateClosingTime = segment?.gateClosingTime,
                    productClass = segment?.productClass,
                    productClassDescription = segment?.productClassDescription,
                    securityNumber = segment?.securityNumber,
                    arrivalTerminal = segment?.arrivalTerminal,
                    terminal = segment?.terminal,
                    boardingTerminal = segment?.boardingTerminal,
                    operatedByAirlineName = segment?.operatedByAirlineName,
                    isSkyPrio = segment?.skyPriorityDescription.equals("SKY PRIORITY", true),
                    gateClosingTimeInMillis = gateDeadline(segment?.boardingDateTime, segment?.gateClosingTime),
                    frequentFlyerAllianceTier = rawDataEbp.frequentFlyerAllianceTier,
                    aircraftType = segment?.aircraftType,
                    cabinSectionCode = segment?.cabinSectionCode,
                    boardingGroup = segment?.boardingPriority,
                    ticketBookletNumber = rawDataEbp.ticketBookletNumber,
                    refreshDate = boardingPassTime,
                    bookingCode = bookingCode,
                    passengerId = passengerId,
                    airlineCode = codeSuffix,
                    flightNumber = codeRemainder,
                    googlePayBoardingDateTime = segment?.boardingDateTime,
                    noHandBagDescription = segment?.noHandBagDescription,
                    recommendedDateTimeAtAirport = DateImmutable.parseDateTime(segment?.recommendedDateTimeAtAirport),
                    gateClosedNotificationText = segment.getGateClosedMessage()
                )
            }.groupBy { rawBoardingPass -> rawBoardingPass.departureCityName }.flatMap { rawBoardingPass -> rawBoardingPass.value }
        }
    }
}

/**
 * Buffers the whole body into a byte array and returns a single BoardingPassImage whose content is
 * that array Base64-encoded with flag value 8192, and whose airlineCode is the literal "9B". A
 * failure while reading happens outside the try, so it propagates as IOException. Any Error thrown
 * during encoding or construction, such as running out of memory on a large body, is rethrown as
 * CheckinException.
 */
@Throws(CheckinException::class, IOException::class)
fun ResponseBody.parseBoardingPassBody(
    passengerId: String,
    departureStationCode: String,
    bookingCode: String,
    flightNumber: String,
    refreshDate: Long,
): List<BoardingPassData> {
    val rawFile = byteStream().readBytes()
    return try {
        listOf(
            BoardingPassImage(
                eBPContent = Base64.encodeToString(rawFile, 8192),
                departureStationCode = departureStationCode,
                refreshDate = refreshDate,
                bookingCode = bookingCode,
                passengerId = passengerId,
                airlineCode = "9B",
                flightNumber = flightNumber
            )
        )
    } catch (oom: Error) {
        throw CheckinException()
    }
}

/**
 * Get the last two characters from a String.
 *
 */
private fun String.getLastTwoChars(): String {
    return this.takeLast(2)
}

/**
 * Get the substring from a String starting at index 2, padded to four digits.
 *
 */
private fun String.getCodeSubstring(): String {
    // This throws when the string is shorter than 2 characters; getCodeRemainder only calls it for
    // codes longer than 2.
    return this.substring(2, this.length).padToFourDigits()
}

/**
 * The operating code is preferred over the marketing code. A null segment, or one where neither
 * code passes isNotNullOrEmpty, gives "", which the suffix and remainder helpers turn into "".
 */
private fun BoardingPassSegmentDto?.getSegmentCode(): String {
    val boardingPassCode = when {
        this == null -> null
        this.operatingFlightCode.isNotNullOrEmpty() -> this.operatingFlightCode
        this.marketingFlightCode.isNotNullOrEmpty() -> this.marketingFlightCode
        else -> null
    }
    return boardingPassCode ?: ""
}

private fun BoardingPassSegmentDto?.getCodeSuffix(): String {
    val code = this.getSegmentCode()
    // The airline code: for "AF123" this gives "AF". Codes shorter than 2 characters give "".
    return (if (code.length < 2) null else code.take(2)) ?: ""
}

/**
 * This is the flight-number part of the code: for "AF123", "123" is passed through
 * padToFourDigits. Codes of 2 characters or fewer give "".
 */
private fun BoardingPassSegmentDto?.getCodeRemainder(): String {
    val code = this.getSegmentCode()
    return (if (code.length <= 2) null else code.getCodeSubstring()) ?: ""
}

/**
 * Returns the message of the first notification whose type is GATE_CLOSED, ignoring case. It
 * returns null when the segment or its notifications are null, or when no notification matches.
 */
private fun BoardingPassSegmentDto?.getGateClosedMessage(): String? {
    return this?.notifications?.find {
        it.type.equals("GATE_CLOSED", true)
    }?.message
}

/**
 * Builds the gate closing timestamp from the boarding date-time and the gate closing time,
 * moving it to the next day when it would fall before boarding.
 */
fun gateDeadline(value: String?, offset: String?): Long? {
    // Either input missing yields null, which leaves gateClosingTimeInMillis unset.
    if (value == null || offset == null)
        return null
    // The full boarding date-time must parse first. Its parsed instant is the lower bound for the
    // result.
    val gateClosedTimeStamp = DateImmutable.parseDateTime(value) ?: return null
    // This splices offset into characters 11 to 15 of value, keeping the date prefix and the
    // seconds-and-zone suffix. It assumes value has at least 16 characters, because substring
    // throws otherwise, and that offset has the same form as the replaced characters.
    val timeHourFormat = value.substring(0, 11)
    val timeOffsetFormat = value.substring(16)
    val gateDate = timeHourFormat + offset + timeOffsetFormat
    val parsed = DateImmutable.parseDateTime(gateDate) ?: return null
    // When the spliced time is earlier than boarding, one day in milliseconds is added. For
    // example, boarding at 23:50 with a gate closing time of 00:05 gives the next day's 00:05.
    return if (parsed < gateClosedTimeStamp)
        parsed + 86_400_000
    else
        parsed
}

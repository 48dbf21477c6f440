/*
 * Converts the compensation service's transfer objects into the app's food-and-beverage and hotel
 * voucher models, and turns an eligibility request into its outgoing transfer object. The three
 * response converters each hand their nested parts to private mappers. Passenger mapping is shared
 * by the eligibility and issue-compensation paths. Link objects are reduced to their href strings.
 * Voucher content arrives as key/value pairs and is read into fixed fields by key lookup. No state
 * is kept between calls, so the mappers need no call order.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBAndHotelVoucherLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBContent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBDeliveredCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBDetails
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleFlight
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleLinks
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationLinks
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBMonetary
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBPassenger
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBProcess
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherContent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherContent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.IssueCompensationVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherReturnInfo
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.AdditionalInformationDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.CompensationDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.CompensationListContentDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.ContentDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.DeliveredCompensationDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.DetailsDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.EligibilityCompensationResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.EligibleFlightDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.EligibleLinksDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.GenerateVoucherResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationLinksDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationVoucherDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.LinksDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.MonetaryDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.PassengerDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.PassengerIdentificationItemDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.PassengerInformationItemDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.PnrDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.ProcessDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherCompensationList
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherEligibilityRequestDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherReturnInfoDto

/**
 * The extension functions are members of this object, so callers need the object in scope, for
 * example by importing the member or by calling inside with(VoucherFactory).
 */
internal object VoucherFactory {

    /**
     * A missing passenger, process or return-info list becomes an empty list, while missing links
     * or a missing single return info stay null. The single return info and the return-info list
     * are mapped independently through mapReturnInfo, so a response can carry both.
     */
    fun EligibilityCompensationResponseDto.toEligibleCompensationResponse(): FNBEligibleCompensationResponse =
        FNBEligibleCompensationResponse(
            passengerList =
                passengerList?.let { mapPassengers(it) }
                    ?: emptyList(),
            processList =
                processList?.let { mapProcesses(it) }
                    ?: emptyList(),
            links = links?.let { mapEligibleLinks(it) },
            voucherReturnInfo = returnInfo?.let { mapReturnInfo(it) },
            voucherReturnInfoList = returnInfoList?.map { mapReturnInfo(it) } ?: emptyList()
        )

    /**
     * The currency is taken from the first delivered compensation only, and the total sums every
     * entry whatever its currency. For example, entries (EUR, 10.5) and (EUR, 4.25) give currency
     * EUR and a total of 14.75. With no delivered list, the currency is null and the total is 0.
     */
    private fun mapPassengers(list: List<PassengerDto>): List<FNBPassenger> =
        list.map { dto ->
            FNBPassenger(
                pnr = dto.pnr,
                upi = dto.upi,
                uci = dto.uci,
                firstName = dto.firstName,
                lastName = dto.lastName,
                checkIn = dto.checkIn,
                deliveredCompensations =
                    dto.deliveredCompensationList
                        ?.let { mapDeliveredCompensations(it) }
                        ?: emptyList(),
                currency = dto.deliveredCompensationList?.firstOrNull()?.currency,
                totalAmount = sumDeliveredAmount(dto)
            )
        }

    /**
     * A null or empty delivered list totals 0, and each null amount adds 0. Amounts are summed as
     * they are, so their cents are kept.
     */
    private fun sumDeliveredAmount(dto: PassengerDto): Double =
        dto.deliveredCompensationList?.sumOf { it.amount ?: 0.0 } ?: 0.0

    /**
     * The process-level content description is passed down so that every compensation in the
     * process can take its first line as its hotel content description.
     */
    private fun mapProcesses(list: List<ProcessDto>): List<FNBProcess> =
        list.map { dto ->
            FNBProcess(
                group = dto.group,
                contentKey = dto.contentKey,
                priority = dto.priority,
                compensations =
                    dto.compensationList
                        ?.let { mapCompensations(it, dto.content?.description) }
                        ?: emptyList()
            )
        }

    /**
     * hotelContentDescription is the same for every compensation in one process, because it comes
     * from commonNotices rather than from the compensation itself. fallbackHotelName is the
     * compensation's content title, set whether or not a hotel name is present.
     */
    private fun mapCompensations(
        list: List<CompensationDto>,
        commonNotices: List<String>?
    ): List<FNBCompensation> =
        list.map { dto ->
            FNBCompensation(
                reference = dto.reference,
                group = dto.group,
                contentKey = dto.contentKey,
                content = dto.content?.let { mapContent(it) },
                channelAllowed = dto.channelAllowed,
                included = dto.included,
                monetary = dto.monetary?.let { mapMonetary(it) },
                eligibleFlight = dto.eligibleFlight?.let { mapEligibleFlight(it) },
                category = dto.category,
                deliveryType = dto.deliveryType,
                iCouponURL = dto.additionalInformation?.let { extractCouponUrl(it) },
                hotelName = dto.availableHotelInfo?.hotelName,
                fallbackHotelName = dto.content?.title,
                hotelContentDescription = commonNotices?.firstOrNull()
            )
        }

    /**
     * The description is copied into a new ArrayList, so the model does not hold the transfer
     * object's list instance; a null description stays null.
     */
    private fun mapContent(dto: CompensationListContentDto): FNBContent =
        FNBContent(
            title = dto.title,
            description = dto.description?.let { ArrayList(it) },
            details = dto.details?.let { mapDetails(it) }
        )

    /**
     * Each detail's description list is copied the same way as in mapContent, and a null one stays
     * null.
     */
    private fun mapDetails(list: List<DetailsDto>): List<FNBDetails> =
        list.map { dto ->
            FNBDetails(
                title = dto.title,
                description = dto.description?.let { ArrayList(it) }
            )
        }

    private fun mapMonetary(dto: MonetaryDto): FNBMonetary =
        FNBMonetary(
            amount = dto.amount,
            currency = dto.currency
        )

    private fun mapEligibleFlight(dto: EligibleFlightDto): FNBEligibleFlight =
        FNBEligibleFlight(
            airlineDesignator = dto.airlineDesignator,
            flightNumber = dto.flightNumber,
            scheduledDepartureDate = dto.scheduledDepartureDate
        )

    /**
     * The issue-compensations link is exposed as eligibleLink; all three links are null when their
     * link object is absent.
     */
    private fun mapEligibleLinks(dto: EligibleLinksDto): FNBEligibleLinks =
        FNBEligibleLinks(
            createVoucherLink = dto.createVoucher?.href,
            eligibleLink = dto.issueCompensations?.href,
            printVoucherLink = dto.printVoucher?.href
        )

    private fun mapReturnInfo(dto: VoucherReturnInfoDto): VoucherReturnInfo =
        VoucherReturnInfo(
            messageCode = dto.messageCode,
            messageLabel = dto.messageLabel,
            severity = dto.severity,
            description = dto.description
        )

    /**
     * The coupon URL is read only when the single additional-information entry has exactly the key
     * iCouponURL; any other key yields null, even if its value is a URL.
     */
    private fun extractCouponUrl(dto: AdditionalInformationDto): String? =
        when (dto.key) {
            "iCouponURL" -> dto.value
            else -> null
        }

    /**
     * A missing voucher list becomes empty, while a missing return info or missing links stay
     * null.
     */
    fun GenerateVoucherResponseDto.toVoucherResponse(): VoucherResponse =
        VoucherResponse(
            voucherList = voucher?.map { mapVoucher(it) } ?: emptyList(),
            voucherReturnInfo = returnInfo?.let { mapReturnInfo(it) },
            voucherLinks = voucherLinks?.let { mapVoucherLinks(it) }
        )

    /**
     * The same content list feeds both the food-and-beverage content and the hotel content, so
     * both are built whenever a content list is present, even an empty one, and both are null when
     * it is absent. Missing format or file data become empty strings.
     */
    private fun mapVoucher(dto: VoucherDto): VoucherData =
        VoucherData(
            format = dto.format ?: "",
            fileBase64 = dto.fileBase64 ?: "",
            compensationList = dto.compensationList.map { mapVoucherCompensation(it) },
            fnbVoucherContent = dto.contentList?.let { mapFnbVoucherContent(it) },
            hotelVoucherContent = dto.contentList?.let { mapHotelVoucherContent(it) }
        )

    /**
     * Missing reference or status become empty strings, so the compensation always has non-null
     * text.
     */
    private fun mapVoucherCompensation(dto: VoucherCompensationList): VoucherCompensation =
        VoucherCompensation(
            reference = dto.reference ?: "",
            status = dto.status ?: ""
        )

    private fun mapFnbVoucherContent(list: List<ContentDto>): FNBVoucherContent {
        // associate keeps the last value for a repeated key, and a null value is stored as an
        // empty string.
        val map = list.associate { it.key to (it.value ?: "") }
        // Every missing key falls back to an empty string. instruction_line_1 is also read by the
        // hotel mapper, where it becomes hotelUsageInstruction.
        return FNBVoucherContent(
            scanDescription = map["instruction_line_1"] ?: "",
            shopDescription = map["description_line_1"] ?: "",
            detailDescription = map["detail_anchorText"] ?: "",
            validityDescription = map["instruction_line_2"] ?: "",
            flight = map["outboundFlight"] ?: "",
            priceLabel = map["detail_value"] ?: "",
            firstName = map["customer_firstName"] ?: "",
            lastName = map["customer_lastName"] ?: "",
            url = map["icoupon_url"] ?: ""
        )
    }

    private fun mapHotelVoucherContent(list: List<ContentDto>): HotelVoucherContent {
        // This map has the same construction as the food-and-beverage one, so a key sent with a
        // null value gives an empty string here, while an absent key gives null.
        val map = list.associate { it.key to (it.value ?: "") }
        // Unlike the food-and-beverage content, absent keys stay null here. Only
        // compensatedPassengers is defaulted, to an empty list.
        return HotelVoucherContent(
            flight = map["outboundFlight"],
            hotelPhone = map["hotelPhone"],
            hotelAddress = map["hotelAddress"],
            hotelName = map["hotelName"],
            transportOutboundPickupAddress = map["transport_outboundPickupAddress"],
            accommodationTransportDetail = map["accommodationTransportDetail"],
            accommodationDetail = map["accommodationDetail"],
            wifi = map["wifi"],
            compensatedPassengers =
                map["compensatedPassengers"]
                    ?.let { parseCompensatedPassengers(it) }
                    .orEmpty(),
            compensationId = map["compensationId"],
            hotelSecurityKey = map["hotel_securityKey"],
            barcodeDescription = map["barcode_description"],
            additionalServiceMealsTitle = map["additional_service_meals_title"],
            accommodationMealsDetail = map["accommodationMealsDetail"],
            toiletKit = map["toiletKit"],
            description = map["description"],
            hotelUsageInstruction = map["instruction_line_1"],
            hotelStaffInstruction = map["instruction_line_2"],
            hotelRestrictionInstruction = map["instruction_line_3"],
        )
    }

    /**
     * Parses a bracketed, comma-separated list such as "[a, b]" into its trimmed, non-empty items.
     */
    private fun parseCompensatedPassengers(raw: String?): List<String> {
        // Null or empty input ends here. A blank string such as "  " is not caught here; it trims
        // to nothing, fails the bracket check and reaches the final empty return.
        if (raw.isNullOrEmpty()) return emptyList()
        val trimmed = raw.trim()
        // "[]" returns early; a bracketed blank such as "[ ]" is caught by the inner-empty check
        // below instead.
        if (trimmed == "[]") return emptyList()
        if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
            val inner = trimmed.substring(1, trimmed.length - 1).trim()
            return if (inner.isEmpty()) {
                emptyList()
            } else {
                // For example, "[ ana , , bo ]" splits into "ana", "", "bo", and the empty middle
                // item is dropped, giving ana and bo.
                inner.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            }
        }
        // Text without both brackets, such as "ana, bo", yields no passengers rather than being
        // split.
        return emptyList()
    }

    /**
     * Each link is null when its link object is absent.
     */
    private fun mapVoucherLinks(dto: LinksDto): FNBAndHotelVoucherLink =
        FNBAndHotelVoucherLink(
            updateStatusLink = dto.updateStatus?.href,
            modifyVoucherLink = dto.modifyVoucher?.href
        )

    internal fun VoucherEligibilityRequest.toEligibilityRequestDto(): VoucherEligibilityRequestDto {
        // Only the first passenger-list entry of the PNR is sent, wrapped in a one-item list.
        // first() throws NoSuchElementException when the list is empty, so callers must supply at
        // least one entry.
        val passengerDto =
            this.pnr.passengerList.first().let {
                // Each passenger identification keeps only its first and last names.
                PnrDto(
                    listOf(
                        PassengerInformationItemDto(
                            pnr = it.pnr,
                            passengerIdentificationList =
                                it.passengerIdentificationList.map { passenger ->
                                    PassengerIdentificationItemDto(
                                        firstName = passenger.firstName,
                                        lastName = passenger.lastName
                                    )
                                }
                        )
                    )
                )
            }
        return VoucherEligibilityRequestDto(pnr = passengerDto)
    }

    /**
     * A missing voucher list becomes empty, while a missing return info or missing links stay
     * null.
     */
    internal fun IssueCompensationResponseDto.toIssueCompensationResponse(): FNBIssueCompensationResponse =
        with(this) {
            FNBIssueCompensationResponse(
                vouchers =
                    voucherList?.let {
                        mapIssueCompensationVouchers(
                            it
                        )
                    } ?: emptyList(),
                voucherReturnInfo = returnInfo?.let { mapReturnInfo(it) },
                links = links?.let { mapIssueCompensationLinks(it) }
            )
        }

    /**
     * Passengers are mapped through the same mapPassengers path as the eligibility response, so
     * totals and currency follow the same sum and first-entry rules.
     */
    private fun mapIssueCompensationVouchers(list: List<IssueCompensationVoucherDto>):
        List<IssueCompensationVoucher> =
        list.map { dto ->
            IssueCompensationVoucher(
                voucherId = dto.voucherId,
                compensationType = dto.compensationType,
                compensationCategory = dto.compensationCategory,
                compensationReason = dto.compensationReason,
                status = dto.status,
                issuanceDate = dto.issuanceDate,
                amount = dto.amount,
                currency = dto.currency,
                passengerList =
                    dto.passenger?.let { mapPassengers(it) }
                        ?: emptyList()
            )
        }

    /**
     * Each of the three links is null when its link object is absent.
     */
    private fun mapIssueCompensationLinks(dto: IssueCompensationLinksDto): FNBIssueCompensationLinks =
        FNBIssueCompensationLinks(
            generateVoucher = dto.generateVoucher?.href,
            updateStatus = dto.updateStatus?.href,
            modifyVoucher = dto.modifyVoucher?.href
        )

    /**
     * Unlike most mappers here, every missing text field becomes an empty string and a missing
     * amount becomes 0.0, so delivered compensations are never partly null.
     */
    private fun mapDeliveredCompensations(list: List<DeliveredCompensationDto>): List<FNBDeliveredCompensation> =
        list.map { dto ->
            val additionalInfoMap =
                dto.additionalInformationList?.associate { item ->
                    item.key.orEmpty() to item.value.orEmpty()
                }
            // The digital-voucher flag is true only when the generateAsDigitalMobileVoucher entry
            // is exactly the string "true". "TRUE", a missing key or a missing information list
            // all give false, because a null map makes the comparison false.
            // Additional-information entries with a null key are stored under an empty key, and
            // for a repeated key the last entry wins.
            FNBDeliveredCompensation(
                reference = dto.reference.orEmpty(),
                compensationType = dto.compensationType.orEmpty(),
                compensationCategory = dto.compensationCategory.orEmpty(),
                compensationReason = dto.compensationReason.orEmpty(),
                status = dto.status.orEmpty(),
                issuanceDate = dto.issuanceDate.orEmpty(),
                amount = dto.amount ?: 0.0,
                currency = dto.currency.orEmpty(),
                isGenerateAsDigitalMobileVoucher =
                    additionalInfoMap
                        ?.get("generateAsDigitalMobileVoucher") == "true"
            )
        }
}

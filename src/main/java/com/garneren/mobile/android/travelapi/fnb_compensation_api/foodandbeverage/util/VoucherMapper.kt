package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.util

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse

/*
 * Extension functions to map [VoucherResponse] DTOs to voucher entities.
 */

/**
 * Convert a [VoucherResponse] voucher list to [FNBVoucherEntity] entities.
 * @param issueResponse issue response from which the PNR may be extracted.
 * @param bookingCode PNR used when no PNR can be extracted from the issue response.
 */
fun VoucherResponse.toFnbVoucherEntities(
    issueResponse: FNBIssueCompensationResponse?,
    bookingCode: String
): List<FNBVoucherEntity> {
    // Only the first passenger of the first issued voucher is read. That PNR is applied to every
    // mapped voucher.
    val accessResponsePnr = issueResponse?.vouchers?.firstOrNull()?.passengerList?.firstOrNull()?.pnr
    // An empty PNR is only accepted when there are no vouchers to map.
    val resolvedPnr = (accessResponsePnr?.takeIf { it.isNotEmpty() } ?: bookingCode).takeIf {
            // A null or empty PNR from the issue response falls back to bookingCode. For example,
            // "" from the response with bookingCode "ABC123" and two vouchers maps both vouchers
            // with "ABC123".
            it.isNotEmpty() || voucherList.isEmpty()
        } ?: return emptyList()

    // compensationId is the first compensation's reference, or null when that list is empty.
    return voucherList.map { voucherData ->
        voucherData.toFnbVoucherEntity(
            compensationId = voucherData.compensationList.firstOrNull()?.reference,
            pnr = resolvedPnr
        )
    }
}

/**
 * An entity is still built when fnbVoucherContent is null. Only the ids and fileBase64 are then
 * set.
 */
private fun VoucherData.toFnbVoucherEntity(
    compensationId: String?,
    pnr: String
): FNBVoucherEntity = FNBVoucherEntity(
    reference = compensationId,
    pnr = pnr,
    fileBase64 = fileBase64,
    scanDescription = fnbVoucherContent?.scanDescription,
    shopDescription = fnbVoucherContent?.shopDescription,
    detailDescription = fnbVoucherContent?.detailDescription,
    validityDescription = fnbVoucherContent?.validityDescription,
    flight = fnbVoucherContent?.flight,
    priceLabel = fnbVoucherContent?.priceLabel,
    firstName = fnbVoucherContent?.firstName,
    lastName = fnbVoucherContent?.lastName,
    url = fnbVoucherContent?.url
)

/**
 * Convert a [VoucherResponse] voucher list to [HotelVoucherEntity] entities.
 * @param issueResponse issue response from which the PNR may be extracted.
 * @param bookingCode PNR used when no PNR can be extracted from the issue response.
 */
fun VoucherResponse.toHotelVoucherEntities(
    issueResponse: FNBIssueCompensationResponse?,
    bookingCode: String
): List<HotelVoucherEntity> {
    val accessResponsePnr = issueResponse?.vouchers?.firstOrNull()?.passengerList?.firstOrNull()?.pnr
    // An empty PNR is only accepted when there are no vouchers to map.
    val resolvedPnr = (accessResponsePnr?.takeIf { it.isNotEmpty() } ?: bookingCode).takeIf {
        // Same rule as the Food & Beverage mapper: an empty PNR from the issue response falls back
        // to bookingCode.
        it.isNotEmpty() || voucherList.isEmpty()
    } ?: return emptyList()

    return voucherList.map { voucherData ->
        voucherData.toHotelVoucherEntity(
            compensationId = voucherData.compensationList.firstOrNull()?.reference,
            pnr = resolvedPnr
        )
    }
}

/**
 * compensatedPassengers falls back to an empty list when hotel content is missing, while every
 * other content field stays null. hotelCompensationId comes from the content, unlike
 * compensationId.
 */
private fun VoucherData.toHotelVoucherEntity(
    compensationId: String?,
    pnr: String
): HotelVoucherEntity = HotelVoucherEntity(
    reference = compensationId,
    pnr = pnr,
    fileBase64 = fileBase64,
    wifi = hotelVoucherContent?.wifi,
    transportOutboundPickupAddress = hotelVoucherContent?.transportOutboundPickupAddress,
    accommodationTransportDetail = hotelVoucherContent?.accommodationTransportDetail,
    additionalServiceMealsTitle = hotelVoucherContent?.additionalServiceMealsTitle,
    description = hotelVoucherContent?.description,
    toiletKit = hotelVoucherContent?.toiletKit,
    hotelAddress = hotelVoucherContent?.hotelAddress,
    compensationId = hotelVoucherContent?.compensationId,
    hotelName = hotelVoucherContent?.hotelName,
    hotelSecurityKey = hotelVoucherContent?.hotelSecurityKey,
    compensatedPassengers = hotelVoucherContent?.compensatedPassengers ?: emptyList(),
    hotelUsageInstruction = hotelVoucherContent?.hotelUsageInstruction,
    accommodationMealsDetail = hotelVoucherContent?.accommodationMealsDetail,
    hotelPhone = hotelVoucherContent?.hotelPhone,
    barcodeDescription = hotelVoucherContent?.barcodeDescription,
    hotelStaffInstruction = hotelVoucherContent?.hotelStaffInstruction,
    accommodationDetail = hotelVoucherContent?.accommodationDetail,
    hotelRestrictionInstruction = hotelVoucherContent?.hotelRestrictionInstruction,
    flight = hotelVoucherContent?.flight
)

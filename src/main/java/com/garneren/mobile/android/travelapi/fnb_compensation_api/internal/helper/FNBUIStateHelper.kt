/*
 * Builds the request bodies for generating and issuing vouchers from UI voucher data. Generating
 * collects either the hotel or the food-and-beverage voucher ids of every item. Issuing collects
 * the reference ids of not-activated vouchers.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.helper

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.CompensationListDtoRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.GenerateVoucherDtoRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationRequestDto

/**
 * Ids are appended in list order, and duplicates are kept. An empty input gives an empty
 * compensationList.
 */
internal fun List<VoucherUiData>.toGenerateVoucherRequest(isDigital: Boolean, isHotel: Boolean): GenerateVoucherDtoRequest {
    val voucherIds = mutableListOf<String>()

    this.forEach { voucher ->
        if (isHotel) {
            voucherIds.addAll(voucher.hotelVoucherIdList)
        } else {
            voucherIds.addAll(voucher.fnbVoucherIdList)
        }
    }

    // Each id becomes its own entry. For example, vouchers holding 2 and 1 hotel ids with isHotel
    // true give 3 entries. isDigital picks "DIGITAL_VOUCHER" with mergePdf true, otherwise
    // "BARCODE" with mergePdf false.
    val compensationList = voucherIds.map { voucherId ->
        CompensationListDtoRequest(
            reference = voucherId,
            format = if (isDigital) "DIGITAL_VOUCHER" else "BARCODE",
            template = "MOBILE"
        )
    }

    return GenerateVoucherDtoRequest(
        compensationList = compensationList,
        mergePdf = isDigital
    )
}

/**
 * Vouchers whose referenceId is null are dropped instead of sent.
 */
internal fun List<NotActivatedVoucher>.toIssueCompensationRequest(): IssueCompensationRequestDto =
    IssueCompensationRequestDto(referenceList = this.mapNotNull { it.referenceId })

/*
 * Generates F&B vouchers for the booking. It uses the given ids, or else gathers issued vouchers
 * from the issue-compensation response and delivered vouchers from the SSCOP call, then drops
 * those already stored. With no candidates it falls back to cached vouchers; otherwise it saves
 * them and refreshes. Any exception is passed to reportFnbError.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCDeliveredVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData

@Suppress("TooGenericExceptionCaught")
internal suspend fun FNBAndHotelVoucherViewModel.callGenerateFNBVoucher(
    nonGeneratedFNBVoucherIdList: List<String>,
    issueCompResponse: FNBIssueCompensationResponse?,
    refreshEligibility: Boolean
) {
    try {
        // The lambda runs only when the passed list is empty. A non-empty list is used as is and
        // is not checked against stored vouchers.
        val issueCompVoucherCandidates = nonGeneratedFNBVoucherIdList.ifEmpty {
            val existingFnbVoucherList = runGetFnbVouchersFromDb()

            // Get vouchers from issue compensation response
            val issueCompensationVouchers = issueCompResponse?.collectCIssuedVouchers().orEmpty()

            // Call getSSCOPEligibleCompensation
            val sscopeResponse = voucherRepository.getSSCOPEligibleCompensation(
                bookingCode = bookingCode
            )
            val sscopeVouchers = sscopeResponse?.collectCDeliveredVouchers().orEmpty()

            // The union gives a Set, so a reference found in both sources is kept once.
            val combinedVouchers = issueCompensationVouchers union sscopeVouchers
            combinedVouchers.filterNot { issueCompensation ->
                existingFnbVoucherList.any { it.reference == issueCompensation }
            }
        }

        if (issueCompVoucherCandidates.isEmpty()) {
            runHandleCachedVouchers()
        } else {
            // All candidates are wrapped in a single VoucherUiData.
            voucherRepository.saveFnbVouchers(
                voucherList = listOf(VoucherUiData(issueCompVoucherCandidates)),
                isClassic = false,
                issueCompResponse = issueCompResponse,
                bookingCode = bookingCode
            )
            runRefreshVouchers(true)
            // Eligibility is refreshed here only when the caller did not ask for a refresh.
            if (!refreshEligibility) refreshEligibilityState()
        }
    } catch (exception: Exception) {
        reportFnbError(exception)
    }
}

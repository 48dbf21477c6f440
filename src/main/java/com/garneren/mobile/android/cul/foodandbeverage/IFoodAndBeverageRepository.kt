/*
 * Declares the suspend operations for food-and-beverage compensation: looking up what a booking
 * code is eligible for, issuing compensation for vouchers not yet activated, and generating
 * vouchers for chosen passengers.
 */
package com.garneren.mobile.android.cul.foodandbeverage

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBGenerateVoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FnBUiPassenger
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher

interface IFoodAndBeverageRepository {
    /**
     * pdfFormat chooses the voucher format asked of the implementation; the shown implementation
     * forwards it unchanged.
     */
    suspend fun generateVoucher(
        referenceLinks: List<FnBUiPassenger>,
        pdfFormat: Boolean
    ): FNBGenerateVoucherResponse
    suspend fun getEligibleCompensation(bookingCode: String): FNBEligibleCompensationResponse
    suspend fun getIssueCompensation(notActivatedVoucherList: List<NotActivatedVoucher>): FNBIssueCompensationResponse
}

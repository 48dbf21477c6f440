package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import kotlinx.coroutines.flow.Flow

/**
 * Repository contract for voucher compensation operations.
 */
interface IVoucherRepository {

    /**
     * Observe the number of saved vouchers for a booking.
     */
    fun observeVoucherCount(pnr: String): Flow<Int>

    /**
     * Check whether any compensation vouchers exist for a booking.
     */
    fun hasCompensationVouchers(pnr: String): Boolean

    /**
     * Get the current Food & Beverage voucher count for a booking.
     */
    suspend fun getFnbVoucherCount(pnr: String): Int

    /**
     * Get the current hotel voucher count for a booking.
     */
    suspend fun getHotelVoucherCount(pnr: String): Int

    /**
     * Fetch eligible compensation groups.
     *
     * @param additionalPnr optional PNR to pass to refund status request.
     * @param bookingCode current booking PNR.
     * @param forceRefresh forces a refresh when true.
     * @param request optional explicit refund-status request.
     * @return mapped [FNBEligibleCompensationResponse] or null.
     */
    suspend fun getSSCOPEligibleCompensation(
        additionalPnr: String? = null,
        bookingCode: String,
        forceRefresh: Boolean = false,
        request: VoucherEligibilityRequest? = null
    ): FNBEligibleCompensationResponse?

    /**
     * Issue compensation vouchers.
     *
     * @param eligibleVouchers list of eligible vouchers to issue.
     * @param pnr booking reference.
     * @return raw [FNBIssueCompensationResponse] or null.
     */
    suspend fun issueCompensation(
        eligibleVouchers: List<NotActivatedVoucher>,
        pnr: String
    ): FNBIssueCompensationResponse?

    /**
     * Clear stored vouchers.
     */
    suspend fun clearVouchers()

    /**
     * Fetch hotel vouchers for a specific booking reference.
     *
     * @param pnr booking reference.
     * @return list of [HotelVoucherEntity] or null.
     */
    suspend fun getHotelVouchers(pnr: String): List<HotelVoucherEntity>?

    /**
     * Fetch Food & Beverage vouchers for a specific booking reference.
     *
     * @param pnr booking reference.
     * @return list of [FNBVoucherEntity] or null.
     */
    suspend fun getFnbVouchers(pnr: String): List<FNBVoucherEntity>?

    /**
     * Persist hotel vouchers for a specific booking reference.
     */
    suspend fun saveHotelVouchers(
        voucherUiDataList: List<VoucherUiData>,
        isFirstCall: Boolean,
        voucherResponse: FNBIssueCompensationResponse?,
        pnr: String
    ): List<HotelVoucherEntity>?

    /**
     * Persist Food & Beverage vouchers for a specific booking reference.
     */
    suspend fun saveFnbVouchers(
        voucherUiDataList: List<VoucherUiData>,
        isFirstCall: Boolean,
        voucherResponse: FNBIssueCompensationResponse?,
        pnr: String
    ): List<FNBVoucherEntity>?
}

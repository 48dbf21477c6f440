/*
 * Saves hotel vouchers for a booking and then decides whether the view model should refresh them.
 * generate uses the pending hotel voucher IDs, or the issued IDs missing from the local database
 * when that list is empty. It saves them through the repository and checks for a hotel change. A
 * refresh flag and onSuccess then go to finishHotelVoucherGeneration on the IO dispatcher in a
 * finally block.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectAIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal class HotelVoucherGeneration(
    private val nonGeneratedHotelVoucherIdList: List<String>?,
    private val viewModel: FNBAndHotelVoucherViewModel,
    private val issueCompResponse: FNBIssueCompensationResponse?,
    private val onSuccess: (() -> Unit)
) {

    suspend fun generate() {
        // BooleanRef lets the try and catch branches set the flag that the finally block reads.
        val isRefreshNeeded = Ref.BooleanRef().apply { element = false }

        try {
            val hotelVoucherIdList = nonGeneratedHotelVoucherIdList.mapDbHotelToIssuedIfNeeded()

            if (hotelVoucherIdList.isNotEmptyCollection()) {
                viewModel.voucherRepository.saveHotelVouchers(
                    vouchers = hotelVoucherIdList.mapToVouchersUiData(),
                    isIssueRequired = false,
                    issueCompensationResponse = issueCompResponse,
                    bookingCode = viewModel.bookingCode,
                )

                // On a hotel change, onSuccess becomes a pending action and the flag stays false.
                // Otherwise the flag is set and the vouchers are reset after the refresh.
                if (viewModel.runCheckHotelChange(hotelVoucherIdList)) {
                    isRefreshNeeded.element = false
                    viewModel.setPendingAction(onSuccess)
                    viewModel.runRefreshVouchers(hasVoucherChanged = false)
                } else {
                    isRefreshNeeded.element = true
                    viewModel.runRefreshVouchers(hasVoucherChanged = false)
                    viewModel.resetVouchers()
                }
            } else {
                // Also reached when the mapping returned null.
                viewModel.runHandleCachedVouchers()
            }
        } catch (throwable: Exception) {
            viewModel.reportHotelError(
                throwable = throwable,
            )
            // Any failure above still requests a refresh in the finally block.
            isRefreshNeeded.element = true
        } finally {
            withContext(viewModel.dispatcherProvider.io) {
                finishHotelVoucherGeneration(
                    viewModel = viewModel,
                    isRefreshNeeded = isRefreshNeeded,
                    onSuccess = onSuccess,
                )
            }
        }
    }

    // Only an empty (non-null) list is replaced by the issued vouchers that are not yet stored locally.
    private suspend fun List<String>?.mapDbHotelToIssuedIfNeeded(): List<String?>? {
        if (this == null || isNotEmpty()) return this

        val dbHotelVouchers = viewModel.runGetHotelVouchersFromDb()
        val dbHotelVoucherIdList = dbHotelVouchers.map { it.reference }
        val issuedHotelVouchers = issueCompResponse?.collectAIssuedVouchers()

        // Example: an empty input, database references A, and issued A and B give B. A null
        // response gives null.
        return issuedHotelVouchers?.filterNot {
            dbHotelVoucherIdList.contains(it)
        }
    }

    /**
     * Null IDs are dropped, and all IDs go into a single VoucherUiData.
     */
    private fun List<String?>.mapToVouchersUiData() = listOf(
        VoucherUiData(hotelVoucherIdList = filterNotNull()),
    )
}

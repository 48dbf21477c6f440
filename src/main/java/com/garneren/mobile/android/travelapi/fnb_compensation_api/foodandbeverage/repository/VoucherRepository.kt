package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.travelapi.fnb_compensation_api.CompensationComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db.FNBAndHotelVoucherDatabase
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectVoucherIds
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.getVoucherLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.memory.SSCOEligibleCompensationMemoryCache
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.util.toFnbVoucherEntities
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.util.toHotelVoucherEntities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Repository responsible for coordinating voucher data between:
 * - network services ([CompensationComponent])
 * - local persistence ([FNBAndHotelVoucherDatabase])
 * - in-memory caching ([SSCOEligibleCompensationMemoryCache])
 *
 * It exposes a reactive API based on [Flow] and keeps cached data in sync when needed.
 */
class VoucherRepository(
    applicationContext: Context,
    private val compensationComponent: CompensationComponent,
    private val sscoEligibleCompensationCache: SSCOEligibleCompensationMemoryCache = SSCOEligibleCompensationMemoryCache(),
    inMemory: Boolean = false
) : IVoucherRepository {

    /**
     * An in-memory database keeps nothing after the process ends. Every instance of this
     * repository opens its own database.
     */
    private val database: FNBAndHotelVoucherDatabase = if (inMemory) {
        Room.inMemoryDatabaseBuilder(
            applicationContext, FNBAndHotelVoucherDatabase::class.java
        ).build()
    } else {
        Room.databaseBuilder(
            applicationContext, FNBAndHotelVoucherDatabase::class.java, "database-fnb-hotel-voucher"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Returns the number of FNB vouchers stored for this booking.
     */
    override suspend fun getFnbVoucherCount(pnr: String): Int {
        // Database errors are reported as a count of 0, so a failure looks the same as having no
        // vouchers.
        return try {
            database.voucherDao().countFnbByPnr(pnr)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Returns the number of hotel vouchers stored for this booking.
     */
    override suspend fun getHotelVoucherCount(pnr: String): Int {
        return try {
            database.voucherDao().countHotelByPnr(pnr)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Checks whether a compensation response is cached in memory for the booking.
     */
    override fun hasCompensationVouchers(bookingCode: String): Boolean {
        return sscoEligibleCompensationCache.isCached(bookingCode)
    }

    /**
     * Creates hotel vouchers in the backend and stores them locally.
     *
     * Behavior:
     * - If there is no [issueResponse] and [list] is empty, the locally stored vouchers are returned as-is.
     * - Otherwise vouchers are created in the backend; when any are returned they are persisted
     *   and their status is updated in the backend.
     *
     * @param list The list of [VoucherUiData] to request from the backend.
     * @param timedOut Flag passed through to the voucher creation request.
     * @param issueResponse The result of the issue compensation flow when available.
     * @param pnr The PNR of the booking, used as a fallback when the response is unavailable.
     * @return The stored list of [HotelVoucherEntity] for the resolved booking.
     */
    override suspend fun saveHotelVouchers(
        list: List<VoucherUiData>,
        timedOut: Boolean,
        issueResponse: FNBIssueCompensationResponse?,
        pnr: String
    ): List<HotelVoucherEntity> {
        // The booking is taken from the first passenger of the first issued voucher. The pnr
        // argument is used only when the response, its voucher list, that passenger list or its
        // PNR is missing or empty.
        val firstPnr = issueResponse?.vouchers?.firstOrNull()?.passengerList?.firstOrNull()?.pnr?.takeIf { it.isNotEmpty() } ?: pnr
        // With nothing to request and no issue response, the backend is not called and only stored
        // vouchers are returned.
        if (issueResponse == null && list.isEmpty()) return getHotelVouchers(firstPnr)
        // The third argument is true here and false in generateFNBVoucher. Exceptions from the
        // create call are not caught and reach the caller.
        val vouchersResponse = compensationComponent.createVoucher(list, timedOut, true)
        if (vouchersResponse.voucherList.isNotEmpty()) {
            // A failed save reaches the caller, and no status update is sent.
            saveHotelVouchers(vouchersResponse, issueResponse, pnr)
            // Update voucher status once the backend vouchers are stored locally
            updateHotelVoucherStatusIfNeeded(vouchersResponse)
        }
        // The result is read back from the database, not taken from the backend response.
        return getHotelVouchers(firstPnr)
    }

    /**
     * Retrieves persisted FNB vouchers for the booking.
     */
    override suspend fun getFnbVouchers(pnr: String): List<FNBVoucherEntity> {
        // Database errors yield an empty list, so a failure looks the same as having no stored
        // vouchers.
        return try {
            database.voucherDao().getFnbVouchersByPnr(pnr)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Deletes FNB and hotel vouchers older than three days from the local database.
     */
    override suspend fun clearVouchers() {
        // Three days in milliseconds: 3 * 24 * 60 * 60 * 1000 = 259,200,000. The trailing 1000L
        // makes the product a Long.
        val oldestTimestamp = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L
        deleteExpiredFNBVoucher(oldestTimestamp)
        deleteExpiredHotelVoucher(oldestTimestamp)
    }

    /**
     * Issues or validates compensation for the given FNB vouchers and booking PNR.
     */
    override suspend fun issueCompensation(
        vouchers: List<NotActivatedVoucher>,
        pnr: String
    ): FNBIssueCompensationResponse {
        return compensationComponent.issueCompensation(vouchers, pnr)
    }

    /**
     * Creates FNB vouchers in the backend and stores them locally.
     *
     * Behavior:
     * - If there is no [issueResponse] and [list] is empty, the locally stored vouchers are returned as-is.
     * - Otherwise vouchers are created in the backend; when any are returned they are persisted.
     *
     * @param list The list of [VoucherUiData] to request from the backend.
     * @param timedOut Flag passed through to the voucher creation request.
     * @param issueResponse The result of the issue compensation flow when available.
     * @param pnr The PNR of the booking, used as a fallback when the response is unavailable.
     * @return The stored list of [FNBVoucherEntity] for the resolved booking.
     */
    override suspend fun saveFnbVouchers(
        list: List<VoucherUiData>,
        timedOut: Boolean,
        issueResponse: FNBIssueCompensationResponse?,
        pnr: String
    ): List<FNBVoucherEntity> {
        val firstPnr = issueResponse?.vouchers?.firstOrNull()?.passengerList?.firstOrNull()?.pnr?.takeIf { it.isNotEmpty() } ?: pnr
        if (issueResponse == null && list.isEmpty()) return getFnbVouchers(firstPnr)
        // Unlike the hotel flow, no backend status update follows a successful save.
        val vouchersResponse = compensationComponent.createVoucher(list, timedOut, false)
        if (vouchersResponse.voucherList.isNotEmpty()) {
            // A failed save reaches the caller.
            saveFNBVouchers(
                vouchersResponse,
                issueResponse,
                pnr
            )
        }
        return getFnbVouchers(firstPnr)
    }

    /**
     * Checks compensation eligibility for the given booking.
     *
     * - If [sscoId] is set, eligibility comes from the SSCO component and is cached per booking.
     * - If [sscoId] is `null` or empty, the cached eligibility is returned as-is (without calling
     *   the eligibility endpoint).
     *
     * @param sscoId The SSCO id associated with the booking.
     * @param bookingCode The booking locator code.
     * @param forceRefresh Whether to bypass the cache and force a backend call.
     * @param voucherEligibilityRequest The request params used to compute eligibility.
     */
    override suspend fun getSSCOPEligibleCompensation(
        sscoId: String?,
        bookingCode: String,
        forceRefresh: Boolean,
        voucherEligibilityRequest: VoucherEligibilityRequest?
    ): FNBEligibleCompensationResponse? {
        // Without an SSCO id the backend is never called. The result is whatever is cached for the
        // booking, which may be null.
        if (sscoId.isNullOrEmpty()) return sscoEligibleCompensationCache.getCachedResponse(bookingCode)
        // The backend is called when the caller forces it with forceRefresh or when nothing is cached
        // yet. Its response replaces any earlier cached value.
        if (forceRefresh || sscoEligibleCompensationCache.getCachedResponse(bookingCode) == null) {
            val rsp = compensationComponent.checkSscoEligibility(sscoId, voucherEligibilityRequest)
            sscoEligibleCompensationCache.cacheResponse(bookingCode, rsp)
        }
        // The value is read back from the cache rather than returning rsp directly, so callers
        // always get what the cache holds.
        return sscoEligibleCompensationCache.getCachedResponse(bookingCode)
    }

    /**
     * Retrieves persisted hotel vouchers for the booking.
     */
    override suspend fun getHotelVouchers(pnr: String): List<HotelVoucherEntity> {
        return try {
            database.voucherDao().getHotelVouchersByPnr(pnr)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Combines FNB and hotel voucher counts into a single reactive flow.
     */
    override fun observeVoucherCount(pnr: String): Flow<Int> {
        val fnbCount = database.voucherDao().observeFnbCountByPnr(pnr)
        val hotelCount = database.voucherDao().observeHotelCountByPnr(pnr)
        // combine emits only after both count flows have emitted at least once. After that it
        // emits the sum whenever either count changes.
        return fnbCount.combine(hotelCount) { fnb, hotel -> fnb + hotel }
    }

    /** Deletes FNB vouchers issued before the given timestamp. */
    suspend fun deleteExpiredFNBVoucher(timestamp: Long): Int {
        // Returns the number of deleted rows, or 0 if the delete throws.
        return try {
            database.voucherDao().deleteFnbOlderThan(timestamp)
        } catch (e: Exception) {
            0
        }
    }

    /** Deletes hotel vouchers issued before the given timestamp. */
    suspend fun deleteExpiredHotelVoucher(timestamp: Long): Int {
        return try {
            database.voucherDao().deleteHotelOlderThan(timestamp)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Persists [FNBVoucherEntity] records derived from the generated voucher response.
     */
    suspend fun saveFNBVouchers(
        createVoucherResponse: VoucherResponse,
        issueCompensationResponse: FNBIssueCompensationResponse?,
        pnr: String
    ) {
        // The pnr argument is passed as the fallback for the entities. Callers resolve firstPnr
        // separately for reading.
        val voucherEntities = createVoucherResponse.toFnbVoucherEntities(
            issueResponse = issueCompensationResponse,
            bookingCode = pnr
        )
        database.voucherDao().insertFnbVouchers(voucherEntities)
    }

    /**
     * Persists [HotelVoucherEntity] records derived from the generated voucher response.
     */
    suspend fun saveHotelVouchers(
        createVoucherResponse: VoucherResponse,
        issueCompensationResponse: FNBIssueCompensationResponse?,
        pnr: String
    ) {
        val voucherEntities = createVoucherResponse.toHotelVoucherEntities(
            issueResponse = issueCompensationResponse,
            bookingCode = pnr
        )
        database.voucherDao().insertHotelVouchers(voucherEntities)
    }

    /**
     * Updates the voucher status in the backend.
     */
    suspend fun updateHotelVoucherStatus(pnr: String, voucherIds: List<String>) {
        // Failures are swallowed, so callers cannot tell whether the backend status was updated.
        try {
            compensationComponent.updateVoucherStatus(pnr, voucherIds)
        } catch (_: Exception) {
            // Errors are ignored
        }
    }

    /** Updates the voucher status in the backend when a link is present and the voucher id list is not empty. */
    private suspend fun updateHotelVoucherStatusIfNeeded(response: VoucherResponse) {
        // The voucher link is used as the pnr argument of the status update. Without a link, no
        // update is sent.
        val pnrGuid = response.getVoucherLink() ?: return
        val voucherIds = response.collectVoucherIds()
        // An empty id list skips the backend call.
        if (voucherIds.isNotEmpty()) {
            updateHotelVoucherStatus(pnrGuid, voucherIds)
        }
    }

}

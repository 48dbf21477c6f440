/*
 * Declares the DAO for both voucher tables, with matching operations for food-and-beverage and
 * hotel rows: bulk insert, lookup and count by pnr, a count that can be observed, and deletion by
 * age. Each operation except the observe methods is a suspend function and must be called from a
 * coroutine.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface VoucherDao {

    // FNB
    @Insert
    suspend fun insertFnbVouchers(vouchers: List<FNBVoucherEntity>)

    @Query("")
    suspend fun getFnbVouchersByPnr(pnr: String): List<FNBVoucherEntity>

    @Query("")
    suspend fun countFnbByPnr(pnr: String): Int

    /**
     * This is not a suspend function because it returns a Flow, which does its work only when a
     * caller collects it.
     */
    @Query("")
    fun observeFnbCountByPnr(pnr: String): Flow<Int>

    @Query("")
    suspend fun deleteFnbOlderThan(olderThan: Long): Int

    // Hotel
    @Insert
    suspend fun insertHotelVouchers(vouchers: List<HotelVoucherEntity>)

    @Query("")
    suspend fun getHotelVouchersByPnr(pnr: String): List<HotelVoucherEntity>

    @Query("")
    suspend fun countHotelByPnr(pnr: String): Int

    @Query("")
    fun observeHotelCountByPnr(pnr: String): Flow<Int>

    @Query("")
    suspend fun deleteHotelOlderThan(olderThan: Long): Int
}

/*
 * Declares the Room database that holds both voucher tables at schema version 1, registers
 * Converters so List<String> fields can be stored as bracketed text, and hands out all access
 * through one DAO.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity

/**
 * Room database for storing Food & Beverage and Hotel vouchers.
 */
@Database(entities = [FNBVoucherEntity::class, HotelVoucherEntity::class], version = 1)
@TypeConverters(Converters::class)
abstract class FNBAndHotelVoucherDatabase : RoomDatabase() {
    /**
     * The concrete subclass returns the same lazily built DAO on every call.
     */
    abstract fun voucherDao(): VoucherDao
}

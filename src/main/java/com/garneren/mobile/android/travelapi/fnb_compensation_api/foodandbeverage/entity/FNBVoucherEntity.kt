/*
 * Describes one stored row of food-and-beverage voucher data for a booking reference, with display
 * texts, an optional base64 file and a creation time.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FNBVoucherEntity(
    @PrimaryKey
    val id: Long = 0,
    val reference:String?,
    val pnr: String,
    val fileBase64: String?,
    val scanDescription: String?,
    val shopDescription: String?,
    val detailDescription: String?,
    val validityDescription: String?,
    val flight: String?,
    val priceLabel: String?,
    val firstName: String?,
    val lastName: String?,
    val url: String?,
    val createdAt: Long = System.currentTimeMillis()
)

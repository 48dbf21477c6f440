/*
 * Describes a hotel voucher stored as one Room table row, tied to a booking by the non-null pnr,
 * with the voucher file kept as Base64 text and all other hotel, meal and transport details
 * optional.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HotelVoucherEntity(
    @PrimaryKey
    val id: Long = 0,
    val reference: String?,
    val pnr: String,
    val fileBase64: String?,
    val wifi: String?,
    val transportOutboundPickupAddress: String?,
    val accommodationTransportDetail: String?,
    val additionalServiceMealsTitle: String?,
    val description: String?,
    val toiletKit: String?,
    val hotelAddress: String?,
    val compensationId: String?,
    val hotelName: String?,
    val hotelSecurityKey: String?,
    val compensatedPassengers: List<String> = listOf(),
    val hotelUsageInstruction: String?,
    val accommodationMealsDetail: String?,
    val hotelPhone: String?,
    val barcodeDescription: String?,
    val hotelStaffInstruction: String?,
    val accommodationDetail: String?,
    val hotelRestrictionInstruction: String?,
    val flight: String?,
    val createdAt: Long = System.currentTimeMillis()
)

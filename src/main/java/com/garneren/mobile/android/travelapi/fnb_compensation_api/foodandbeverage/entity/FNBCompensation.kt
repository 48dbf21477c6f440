/*
 * Describes one food-and-beverage compensation as an immutable data class. Every field is
 * nullable, so readers must handle any value being absent. It nests FNBContent, FNBMonetary and
 * FNBEligibleFlight.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class FNBCompensation(
    val reference: String?,
    val group: String?,
    val contentKey: String?,
    val content: FNBContent?,
    val channelAllowed: Boolean?,
    val included: Boolean?,
    val monetary: FNBMonetary?,
    val eligibleFlight: FNBEligibleFlight?,
    val category: String?,
    val deliveryType: String?,
    val iCouponURL: String?,
    val hotelName: String?,
    val hotelContentDescription: String?,
    val fallbackHotelName: String?
)

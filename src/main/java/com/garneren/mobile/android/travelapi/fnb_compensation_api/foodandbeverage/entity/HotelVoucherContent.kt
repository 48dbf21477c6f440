/*
 * Carries the text of a hotel voucher, such as hotel details, instructions, meals, transport and
 * the passengers it covers, as a plain value that is not a stored table.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * Every one of the 19 properties has a default, so callers can name only the fields they have; a
 * missing passenger list becomes empty, not null.
 */
data class HotelVoucherContent(
    val wifi: String? = null,
    val transportOutboundPickupAddress: String? = null,
    val accommodationTransportDetail: String? = null,
    val additionalServiceMealsTitle: String? = null,
    val description: String? = null,
    val toiletKit: String? = null,
    val hotelAddress: String? = null,
    val compensationId: String? = null,
    val hotelName: String? = null,
    val hotelSecurityKey: String? = null,
    val compensatedPassengers: List<String> = emptyList(),
    val hotelUsageInstruction: String? = null,
    val accommodationMealsDetail: String? = null,
    val hotelPhone: String? = null,
    val barcodeDescription: String? = null,
    val hotelStaffInstruction: String? = null,
    val accommodationDetail: String? = null,
    val hotelRestrictionInstruction: String? = null,
    val flight: String? = null,
)

/*
 * Lists the partner kinds, each pairing a priority rank with a type-name string.
 */
package com.garneren.mobile.android.cul.partner.model

/**
 * Car, transfer and parking each have two constants that share the same priority and name.
 */
enum class PartnerType(private val priority: Int, private val partnersTypeName: String) {
    CAR_TYPE(1, "car"),
    CARTRAWLER_RENTAL(1, "car"),
    HOTEL_TYPE(2, "hotel"),
    TRANSFER_TYPE(3, "transfer"),
    CARTRAWLER_TRANSFER(3, "transfer"),
    PARKING_TYPE(4, "parking"),
    SCHIPHOL_PARKING(4, "parking"),
    AMEX_TYPE(5, "payment_card"),
    ACTIVITIES_TYPE(6, "activities"),
    RESTAURANTS_TYPE(7, "restaurant")
}

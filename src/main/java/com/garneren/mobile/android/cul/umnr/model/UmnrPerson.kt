package com.garneren.mobile.android.cul.umnr.model

/**
 * Single UMNR person.
 */
data class UmnrPerson(
    val passengerType: UmnrPersonType,
    val connectionId: Int,
    val segmentId: Int,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val streetAndHouseNumber: String? = null,
    val city: String? = null,
    val countryCode: String? = null,
    val countryName: String? = null,
    val postalCode: String? = null,
) {
    /**
     * Identifier built from the passenger type, connection and segment.
     */
    val routeKey: String = "${passengerType.ordinal}-$connectionId-$segmentId"
}

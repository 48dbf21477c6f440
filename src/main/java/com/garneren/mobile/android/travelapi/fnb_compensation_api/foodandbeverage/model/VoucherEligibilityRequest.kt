/*
 * Nests the request data: one pnr wraps a list of passenger entries, and each entry pairs a pnr
 * string with the first and last names to identify.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

data class VoucherEligibilityRequest(
    val pnr: Pnr
    ){
    data class Pnr(
        val passengerList: List<PassengerInformationItem>
    )

    data class PassengerInformationItem(
        val pnr: String,
        val passengerIdentificationList: List<PassengerIdentificationItem>
    )

    data class PassengerIdentificationItem(
        val firstName: String,
        val lastName: String
    )
}

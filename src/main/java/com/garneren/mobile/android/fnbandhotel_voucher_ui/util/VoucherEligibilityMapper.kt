/*
 * Builds a voucher eligibility request for a reservation that contains only passengers with both
 * names. It returns null when there is nothing worth asking about.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.util

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

fun Reservation.toVoucherEligibilityRequest(
    bookingCode: String
): VoucherEligibilityRequest? {
    // Only a truly empty code stops here; a code made of spaces still goes on.
    if (bookingCode.isEmpty()) return null

    val passengerItems = passengers.mapNotNull { passenger ->
        val firstName = passenger.firstName
        val lastName = passenger.lastName
        // This check is what makes the !! assertions below hold. A passenger missing either name
        // is dropped rather than sent with a blank name.
        if (firstName.isNotNullOrEmpty() && lastName.isNotNullOrEmpty()) {
            VoucherEligibilityRequest.PassengerIdentificationItem(
                firstName = firstName!!,
                lastName = lastName!!
            )
        } else {
            null
        }
    }

    // For example, two passengers who both lack a last name leave this list empty, so no request
    // is built.
    if (passengerItems.isEmpty()) return null

    // All kept passengers go into one single item under the given booking code.
    return VoucherEligibilityRequest(
        pnr = VoucherEligibilityRequest.Pnr(
            passengerList = listOf(
                VoucherEligibilityRequest.PassengerInformationItem(
                    pnr = bookingCode,
                    passengerIdentificationList = passengerItems
                )
            )
        )
    )
}

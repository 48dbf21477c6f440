/*
 * Hotel product fields embedded into the ancillary product row; check-in and check-out dates are
 * plain strings, so no date format is enforced.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

class ResHotelProduct {

    var chainCode: String? = null

    var hotelName: String? = null

    var city: String? = null

    var checkInDate: String? = null

    var checkOutDate: String? = null

    var confirmationNumber: String? = null

    var address: String? = null

    var status: ResReservationStatusType? = null

}

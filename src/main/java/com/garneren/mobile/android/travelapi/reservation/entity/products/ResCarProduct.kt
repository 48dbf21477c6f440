/*
 * Car product fields embedded without a prefix into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import com.garneren.mobile.android.travelapi.reservation.enums.ResCarType
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

class ResCarProduct {

    var vendorCode: String? = null

    var pickupLocation: String? = null

    var dropoffLocation: String? = null

    /**
     * Pickup and dropoff dates are raw strings; nothing here parses or checks a format, so any
     * comparison of them is textual.
     */
    var pickupDate: String? = null

    var carType: ResCarType? = null

    var dropoffDate: String? = null

    var description: String? = null

    var status: ResReservationStatusType? = null

}

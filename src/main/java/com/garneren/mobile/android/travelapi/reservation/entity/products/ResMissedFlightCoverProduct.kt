/*
 * Single nullable coverage amount embedded into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResMissedFlightCoverProduct {

    var coverageAmount: Int? = null

}

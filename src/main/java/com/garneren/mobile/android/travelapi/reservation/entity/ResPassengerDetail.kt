/*
 * Holder with no Room annotations; embedded in ResPassenger, its code becomes a passenger-table
 * column.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResPassengerDetail {
    var code: Int = 0
}

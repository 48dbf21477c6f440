/*
 * Holds a confirmation flag and a description, saved as columns of the reservation row that embeds
 * it.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ReservationDetail {
    var confirmed: Boolean = false
    var description: String? = null
}

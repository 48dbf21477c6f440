/*
 * Plain string links to resources related to a reservation. They are embedded without a prefix, so
 * each field name becomes a column of the reservation row. No field name here can repeat a column
 * name of Reservation.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ReservationLinks {
    var self: String? = null
    var first: String? = null
    var last: String? = null
    var prev: String? = null
    var next: String? = null
    var up: String? = null
    var related: String? = null
    var booking: String? = null
    var checkin: String? = null
    var seatmap: String? = null
    var boardingPass: String? = null
    var baggage: String? = null
    var flightStatus: String? = null
    var upgrade: String? = null
    var cancel: String? = null
    var payment: String? = null
    var help: String? = null
}

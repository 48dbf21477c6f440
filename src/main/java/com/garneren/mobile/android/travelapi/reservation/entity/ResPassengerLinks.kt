/*
 * Plain holder of eleven nullable link strings. Embedded in ResPassenger, each becomes a
 * passenger-table column, and Room reads the object back as null when all eleven are null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResPassengerLinks {
    var selfLink: String? = null
    var nextLink: String? = null
    var prevLink: String? = null
    var firstLink: String? = null
    var lastLink: String? = null
    var checkInLink: String? = null
    var seatMapLink: String? = null
    var boardingPassLink: String? = null
    var cancelLink: String? = null
    var updateLink: String? = null
    var detailsLink: String? = null
}

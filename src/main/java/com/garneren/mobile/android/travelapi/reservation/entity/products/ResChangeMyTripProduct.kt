/*
 * Plain holder of contact and new-flight strings embedded into the ancillary product row; every
 * field is nullable and unchecked.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResChangeMyTripProduct {

    var recordLocator: String? = null

    var passengerName: String? = null

    var emailAddress: String? = null

    var phoneNumber: String? = null

    var newFlightNumber: String? = null

    var newDate: String? = null
}

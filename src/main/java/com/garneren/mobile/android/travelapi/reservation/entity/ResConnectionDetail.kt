/*
 * Detail fields for a connection; the minute counts default to 0 and the timestamps to null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResConnectionDetail {
    var code: String? = null
    var arrivalTimestamp: Long? = null
    var departureTimestamp: Long? = null
    var layoverMinutes: Long = 0
    var travelMinutes: Long = 0
    var overnight: Boolean = false
}

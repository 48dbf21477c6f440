/*
 * All-nullable transfer details embedded unprefixed into ResSegment's row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResTransferTime {
    var startTime: String? = null
    var minutes: Int? = null
    var seconds: Int? = null
    var endTime: String? = null
    var airport: String? = null
    var timeZone: String? = null
}

/*
 * Holds a seat row number and its cabin section, both nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

data class CheckinSeatRow(
    val number: Int? = null,
    val cabinSection: CheckinSeatCabinSection? = null
)

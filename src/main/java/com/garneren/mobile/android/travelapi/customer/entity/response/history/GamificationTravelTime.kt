package com.garneren.mobile.android.travelapi.customer.entity.response.history

/**
 * Time the customer spent travelling, split into days, hours, minutes and seconds.
 */
internal class GamificationTravelTime : GamificationItem {
    internal var totalDays: Long = 0
    internal var totalHours: Long = 0
    internal var totalMinutes: Long = 0
    internal var totalSeconds: Long = 0
}

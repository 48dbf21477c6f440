/*
 * Travelled distance and count, both starting at zero, embedded into GamificationInfo.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

internal class GamificationTravel : GamificationItem {
    internal var distance: Float = 0f
    internal var count: Int = 0
}

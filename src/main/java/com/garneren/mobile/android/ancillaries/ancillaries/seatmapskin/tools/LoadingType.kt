/*
 * Names the kind of loading in progress: seat map or an upsell.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

enum class LoadingType {
    SeatMap,
    PremiumUpsell,
    BusinessUpsell
}

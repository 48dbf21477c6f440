/*
 * Pairs a numeric trip duration with a unit kept as free text.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals

data class AllDealsTripDuration(

    val duration: Int,

    val unit: String

)

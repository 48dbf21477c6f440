/*
 * Carries a promo deal's title, subtitle and integer icon value.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

data class PromoDealsItem(
    val title: String,
    val subTitle :String,
    val labelTypeIcon: Int
)

/*
 * Pairs a nullable cabin code with its nullable display label.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

data class TimeLineSelectedCabin(
    val code: String?, // CabinCode
    val label: String?,
)

/*
 * Describes one offer tab: title, URL, optional variation and a click callback.
 */
package com.garneren.mobile.android.bookingflow_ui.search.model

data class HolidayOffersUiData(
    val tabTitle: String,
    val offerUrl: String,
    val variation: String?,
    val onCardClicked: () -> Unit
)

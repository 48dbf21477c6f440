/*
 * Passes city, width and height to loadImageUrlForCity and returns its nullable URL.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

private suspend fun TopDealsDetailsViewModel.loadImageUrl(
    city: String,
    width: Int,
    height: Int
): String? = this.loadImageUrlForCity(
    city = city,
    width = width,
    height = height
)

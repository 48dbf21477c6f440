package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.util.BrowserIntent
import com.garneren.mobile.android.bookingflow_ui.common.util.browserIntent
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog

/**
 * Extracts the first link URL from a [FlightProduct], returning `null` if no links are available.
 */
fun FlightProduct.productFirstLinkUrl(): String? =
    links?.productFirstLink?.toUrl()

/**
 * Extracts the first link URL from an [UpsellFlightProduct], returning `null` if no links are available.
 */
fun UpsellFlightProduct.upsellFirstLinkUrl(): String? =
    links?.upsellFirstLink?.toUrl()

/**
 * Gives null when links or the second upsell link is absent; the third to sixth variants follow
 * the same rule.
 */
fun UpsellFlightProduct.upsellSecondLinkUrl(): String? =
    links?.upsellSecondLink?.toUrl()

/**
 * Extracts the second link URL from a [FlightProduct], returning `null` if no links are available.
 */
fun FlightProduct.productSecondLinkUrl(): String? =
    links?.productSecondLink?.toUrl()

/**
 * Checks if a [FlightProduct] has its first link but not its second one.
 */
fun FlightProduct.hasPrimaryLinkOnly(): Boolean =
    links?.let { links ->
        links.productSecondLink == null && links.productFirstLink != null
    } ?: false

/**
 * Opens the given [url] in an external browser.
 * Defaults to a generic error dialog on failure.
 */
internal fun Activity.openBrowser(url: String) {
    // A non-Valid intent and any exception thrown while building or launching both show the same
    // error dialog, so nothing propagates to the caller.
    try {
        val browserIntent = browserIntent(this, url)
        when (browserIntent) {
            is BrowserIntent.Valid -> {
                browserIntent.launch()
            }

            else -> showErrorDialog(this)
        }
    } catch (e: Exception) {
        showErrorDialog(this)
    }
}

/**
 * Shows a generic error dialog on the given context.
 */
private fun showErrorDialog(context: Context) {
    ErrorDialog(context).apply {
        setMessageRes(R.string.P)
        show()
    }
}

fun UpsellFlightProduct.upsellThirdLinkUrl(): String? =
    links?.upsellThirdLink?.toUrl()

fun UpsellFlightProduct.upsellFourthLinkUrl(): String? =
    links?.upsellFourthLink?.toUrl()

fun UpsellFlightProduct.upsellFifthLinkUrl(): String? =
    links?.upsellFifthLink?.toUrl()

fun UpsellFlightProduct.upsellSixthLinkUrl(): String? =
    links?.upsellSixthLink?.toUrl()


/**
 * This when has no else branch, so adding a sorting type stops compilation until it is given a
 * label.
 */
@StringRes
fun FlightListSortingType.sortingLabelRes(): Int = when (this) {
    FlightListSortingType.DURATION -> R.string.h1
    FlightListSortingType.PRICE -> R.string.i1
    FlightListSortingType.AIRLINE -> R.string.e1
    FlightListSortingType.DEPARTURE_TIME -> R.string.g1
    FlightListSortingType.ARRIVAL_TIME -> R.string.f1
}

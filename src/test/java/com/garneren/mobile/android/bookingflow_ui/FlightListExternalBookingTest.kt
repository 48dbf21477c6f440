/*
 * Checks, on a Robolectric activity, how a flight product with an external booking link is handled
 * on its way to the browser. isExternalBooking recognises the product, getExternalBookingUrl turns
 * its templated link into a plain address, and browserIntent wraps that address in a Valid intent
 * whose launch starts an ACTION_VIEW activity. The second test covers products without such a link
 * and the addresses that browserIntent rejects as BadUrl.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Activity
import android.content.Intent
import com.garneren.mobile.android.bookingflow_ui.common.util.BrowserIntent
import com.garneren.mobile.android.bookingflow_ui.common.util.browserIntent
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.getExternalBookingUrl
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.isExternalBooking
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProductLinks
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A flight sold on a partner's site: the flight list sends the user to the product's link. */
@RunWith(RobolectricTestRunner::class)
class FlightListExternalBookingTest {

    /**
     * The activity is built lazily, on the first browserIntent call. setup() moves it to the
     * resumed state, so it can start other activities, and its shadow records each request.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun aFlightWithAnExternalBookingLinkOpensThatLinkInTheBrowser() {
        // The assertion below expects the {?lang} template expression to be gone from the address,
        // with nothing filled in for it.
        val product = FlightProduct(
            links = FlightProductLinks(externalBooking = Link("https://partner.example/book/123{?lang}", isTemplated = true)),
        )
        assertTrue(isExternalBooking(product))
        val url = getExternalBookingUrl(product)
        assertEquals("https://partner.example/book/123", url)

        val intent = browserIntent(activity, url)
        assertTrue(intent is BrowserIntent.Valid)
        (intent as BrowserIntent.Valid).launch()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    @Test
    fun onlyAWebAddressWithAHostOpensAndAFlightWithoutLinkIsBookedHere() {
        // A product with no links, or with links that hold only a shoppingCart link, is booked
        // here. For such a product getExternalBookingUrl answers with an empty string, not null.
        assertFalse(isExternalBooking(FlightProduct()))
        assertFalse(isExternalBooking(FlightProduct(links = FlightProductLinks(shoppingCart = Link("https://x.example/cart")))))
        assertEquals("", getExternalBookingUrl(FlightProduct()))

        // Each address is passed as the assertion message, so a failure names the case. The cases
        // are: empty, no scheme, a mailto scheme, a scheme with no host, and an ftp scheme.
        listOf("", "partner.example/book", "mailto:someone@partner.example", "https://", "ftp://partner.example/f").forEach {
            assertEquals(it, BrowserIntent.BadUrl, browserIntent(activity, it))
        }
        // Scheme and host are accepted whatever their letter case.
        assertTrue(browserIntent(activity, "HTTP://Partner.example/book") is BrowserIntent.Valid)
        // browserIntent only builds the intent. Nothing starts until launch is called, so nothing
        // was recorded here.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

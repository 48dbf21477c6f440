/*
 * Opens SSREACTransferActivity from its createIntent with a booking code, last name, page URL and
 * method. It waits until a WebView appears somewhere in the window's view tree and reads the URL
 * its shadow last loaded. It then drives the web view client's shouldOverrideUrlLoading with
 * hand-built requests.
 */
package com.tornetec.android.totoro.ssreac

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.test.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Rebooking after a disruption (SSREAC), as the home screen and the trip page open it: the web view
 * loads the airline's rebooking page with the booking code and last name, and the page's redirect
 * to the broker closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class)
class SSREACTransferJobsTest {

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    /**
     * A depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    /**
     * A main-frame GET redirect without a gesture; between calls, only the URL differs.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theRebookingPageLoadsWithTheBookingAndTheBrokerRedirectClosesIt() {
        // The given URL already has a query, so the expected URL adds lastName, recLoc and
        // embedded=true after lang=en with "&".
        val intent = SSREACTransferActivity.createIntent(app, "RT7K2M", "JANSEN", "https://rebooking.example/ssreac?lang=en", "GET")
        val activity = Robolectric.buildActivity(SSREACTransferActivity::class.java, intent).setup().get()

        await({ "no web view" }) { activity.window.decorView.webView() != null }
        val webView = activity.window.decorView.webView()!!
        assertEquals(
            "https://rebooking.example/ssreac?lang=en&lastName=JANSEN&recLoc=RT7K2M&embedded=true",
            shadowOf(webView).lastLoadedUrl
        )

        val client = shadowOf(webView).webViewClient
        // A further page on the rebooking host is not overridden, so it returns false and the
        // screen stays open.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://rebooking.example/ssreac/step2")))
        assertFalse(activity.isFinishing)
        // A URL under /Broker/ is overridden, so it returns true and the activity finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/Broker/home")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLastNameWithASpaceOrAnAmpersandReachesThePageWhole() {
        // A raw space or "&" would break the query, and "&" would split the value into a second
        // parameter.
        val intent = SSREACTransferActivity.createIntent(app, "RT7K2M", "VAN DIJK & ZN", "https://rebooking.example/ssreac", "GET")
        val activity = Robolectric.buildActivity(SSREACTransferActivity::class.java, intent).setup().get()

        await({ "no web view" }) { activity.window.decorView.webView() != null }
        val url = Uri.parse(shadowOf(activity.window.decorView.webView()!!).lastLoadedUrl)
        // getQueryParameter decodes the value, so getting the whole name back shows it was encoded
        // when the URL was built.
        assertEquals("VAN DIJK & ZN", url.getQueryParameter("lastName"))
    }
}

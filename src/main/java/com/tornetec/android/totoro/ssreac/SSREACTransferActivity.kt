/*
 * Opens a web page for a booking inside an embedded WebView and closes itself when that page
 * navigates onward. Callers build the launch intent with createIntent, which stores four strings
 * as extras. onCreate reads them back inside Compose content and hands them to the container,
 * which always shows an app bar whose back action finishes the activity. The WebView sends last
 * name and booking code as URL-encoded form fields, either in a query string or in a POST body.
 */
package com.tornetec.android.totoro.ssreac

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.common.activity.TotoroActivity
import java.net.URLEncoder

/**
 * Hosts the SSREAC transfer WebView in a Composable context.
 *
 * The page is opened with the booking code and last name passed in the intent,
 * using a GET or a POST request depending on the link request type.
 */
class SSREACTransferActivity : TotoroActivity() {
    /**
     * Extra keys for the launch intent; onCreate reads the same values as string literals, so
     * renaming a key means changing both places.
     */
    companion object {
        private const val BOOKING_CODE = "SSREAC_BOOKING_CODE"
        private const val LAST_NAME = "SSREAC_LAST_NAME"
        private const val LINK_HREF = "SSREAC_LINK_HREF"
        private const val LINK_REQUEST_TYPE = "SSREAC_LINK_REQUEST_TYPE"

        /**
         * JvmStatic lets Java callers write SSREACTransferActivity.createIntent without going
         * through Companion.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            bookingCode: String,
            lastName: String,
            linkHref: String,
            linkRequestType: String
        ): Intent {
            val intent = Intent(context, SSREACTransferActivity::class.java)
            intent.putExtra(BOOKING_CODE, bookingCode)
            intent.putExtra(LAST_NAME, lastName)
            intent.putExtra(LINK_HREF, linkHref)
            intent.putExtra(LINK_REQUEST_TYPE, linkRequestType)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(context = this)
        composeView.setContent {
            // With no intent or a missing extra the value is null, so the container shows only the
            // app bar and no WebView.
            val bookingCode = intent?.getStringExtra("SSREAC_BOOKING_CODE")
            val lastName = intent?.getStringExtra("SSREAC_LAST_NAME")
            val linkHref = intent?.getStringExtra("SSREAC_LINK_HREF")
            val linkRequestType = intent?.getStringExtra("SSREAC_LINK_REQUEST_TYPE")

            SSREACWebViewContainer(bookingCode, lastName, linkHref, linkRequestType)
        }
        setContentView(composeView)
    }

    /**
     * Displays the WebView container with app scaffold.
     */
    @Composable
    private fun SSREACWebViewContainer(
        bookingCode: String?,
        lastName: String?,
        linkHref: String?,
        linkRequestType: String?,
    ) {
        AppTheme {
            AppScaffold(
                topBar = {
                    TrinityAppBar(
                        title = stringResource(R.string.mytrip_detail_ssreac_title),
                        onNavigationClick = { finish() }
                    )
                },
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                    ) {
                        // The WebView is only shown once all the link data is available
                        if (bookingCode.isNotNullOrEmpty() &&
                            lastName.isNotNullOrEmpty() &&
                            linkHref.isNotNullOrEmpty() &&
                            linkRequestType.isNotNullOrEmpty()
                        ) {
                            // Arguments are reordered here to match SSREACWebView's parameters:
                            // link, request type, last name, booking code.
                            SSREACWebView(linkHref, linkRequestType, lastName, bookingCode)
                        }
                    }
                }
            )
        }
    }

    /**
     * Displays the WebView with the loaded SSREAC content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    private fun SSREACWebView(
        linkHref: String,
        linkRequestType: String,
        lastName: String,
        bookingCode: String,
    ) {
        // The factory runs once when the view is created and there is no update block, so the page
        // is not reloaded if these arguments change on recomposition.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // A redirect to the broker ends the transfer flow
                            val url = request?.url?.toString()
                            if (url?.contains("broker", ignoreCase = true) == true) {
                                finish()
                                // Returning true stops the WebView from loading the URL while
                                // finish() closes the screen.
                                return true
                            }
                            // The default WebViewClient returns false here, so the WebView loads
                            // every other URL itself.
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                    }
                    // URLEncoder applies form encoding, so a space becomes "+": "van Dijk" is sent
                    // as "van+Dijk".
                    val encodedLastName = URLEncoder.encode(lastName, "UTF-8")
                    val encodedBookingCode = URLEncoder.encode(bookingCode, "UTF-8")
                    // The same string serves as the GET query and as the POST body, and
                    // embedded=true is always sent.
                    val formData = "lastName=$encodedLastName&recLoc=$encodedBookingCode&embedded=true"
                    // Only the exact values "GET" and "POST" match; any other value, such as
                    // "get", loads nothing.
                    when (linkRequestType) {
                        "GET" -> loadUrl(buildUrl(linkHref, formData))
                        "POST" -> postUrl(linkHref, formData.toByteArray())
                    }
                }
            },
            modifier = Modifier
                .fillMaxSize(),
        )
    }

    /**
     * Builds the final URL by appending the form data as query parameters.
     */
    private fun buildUrl(linkHref: String, formData: String): String {
        val separator = if (linkHref.contains("?")) "&" else "?"
        return "$linkHref$separator$formData"
    }
}

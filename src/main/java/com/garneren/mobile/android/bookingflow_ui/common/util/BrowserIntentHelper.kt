package com.garneren.mobile.android.bookingflow_ui.common.util

import java.net.URI
import java.net.URISyntaxException

/**
 * Opens a url in a browser. Only a web url (http or https, with a host) is valid.
 */
internal abstract class BrowserIntentHelper(private val url: String) {

    fun isValid(): Boolean = try {
        val uri = URI(url.trim())
        (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) && !uri.host.isNullOrEmpty()
    } catch (e: URISyntaxException) {
        false
    }

    abstract fun launch()
}

/*
 * Android BrowserIntentHelper that opens the URL in an outside app through an ACTION_VIEW intent.
 */
package com.garneren.mobile.android.bookingflow_ui.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

internal class AndroidBrowserIntentHelper(
    private val activity: Activity,
    url: String
) : BrowserIntentHelper(url) {
    /**
     * The intent is built once, at construction, and stays null when isValid rejects the URL.
     */
    private val intent = if (isValid()) Intent(Intent.ACTION_VIEW, Uri.parse(url)) else null

    override fun launch() {
        activity.startActivity(intent)
    }
}

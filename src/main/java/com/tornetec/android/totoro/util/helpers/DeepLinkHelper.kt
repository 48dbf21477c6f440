/*
 * Tells whether a deep-link host contains "onelink" or equals the branded domain string resource,
 * the latter ignoring case; a null host matches neither.
 */
package com.tornetec.android.totoro.util.helpers

import android.content.Context
import android.net.Uri
import com.garneren.mobile.android.gomobile.klm.R

object DeepLinkHelper {

    fun isBrandedLink(intentData: Uri, context: Context): Boolean {
        return intentData.host?.contains("onelink") == true
                || intentData.host.equals(context.getString(R.string.apps_flyer_branded_domain), ignoreCase = true)
    }
}

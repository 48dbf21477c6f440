/*
 * Deep-link data variant that carries an optional URL, which defaults to null.
 */
package com.tornetec.android.totoro.deeplink

data class LandingPageDeeplinkWrapper(
    val url: String? = null
): DeepLinkDataWrapper()

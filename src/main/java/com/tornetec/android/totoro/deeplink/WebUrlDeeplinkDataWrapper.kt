/*
 * Singleton deep-link data variant holding no fields, not even a URL string.
 */
package com.tornetec.android.totoro.deeplink

data object WebUrlDeeplinkDataWrapper: DeepLinkDataWrapper()

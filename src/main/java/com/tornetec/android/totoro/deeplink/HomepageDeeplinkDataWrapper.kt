/*
 * Stateless DeepLinkDataWrapper that selects the homepage, also used as the fallback destination.
 */
package com.tornetec.android.totoro.deeplink

data object HomepageDeeplinkDataWrapper : DeepLinkDataWrapper()

/*
 * Singleton deep link payload for checkout; it carries no data, so one instance serves every use.
 */
package com.tornetec.android.totoro.deeplink

data object CheckoutDeeplinkDataWrapper : DeepLinkDataWrapper()

/*
 * Payload-free deep-link data variant, declared as a data object with one instance.
 */
package com.tornetec.android.totoro.deeplink

data object ProfileDeeplinkWrapper: DeepLinkDataWrapper()

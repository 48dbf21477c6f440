/*
 * Singleton deep-link data variant with no payload; its equality and toString are generated.
 */
package com.tornetec.android.totoro.deeplink

data object NotificationSettingsDeeplinkWrapper: DeepLinkDataWrapper()

package com.tornetec.android.totoro.deeplink

/**
 * Field-less deep-link data variant, a single data object instance compared by identity.
 */
data object NotificationDeeplinkWrapper: DeepLinkDataWrapper()

/*
 * Push notification kinds that trackNotificationAction matches on to pick its event parameters.
 */
package com.tornetec.android.totoro.deeplink.analytics

enum class PushType {
    Upgrade,
    BaggageDelivery
}

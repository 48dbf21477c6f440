/*
 * Empty holder object for inbox analytics constants; it defines no members.
 */
package com.tornetec.android.totoro.inbox

object NotificationsInboxAnalyticsConstants

/*
 * Declares a singleton object that has no members.
 */
package com.tornetec.android.totoro.inbox.analytics.constant

object NotificationGTMConstant

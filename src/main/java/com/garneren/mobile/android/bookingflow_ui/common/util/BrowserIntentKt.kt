/*
 * Builds a BrowserIntent from an activity and a URL; JvmName fixes the class name that Java
 * callers see.
 */
@file:JvmName("BrowserIntentKt")

package com.garneren.mobile.android.bookingflow_ui.common.util

import android.app.Activity

internal fun browserIntent(activity: Activity, url: String): BrowserIntent {
    return BrowserIntent.create(AndroidBrowserIntentHelper(activity, url))
}

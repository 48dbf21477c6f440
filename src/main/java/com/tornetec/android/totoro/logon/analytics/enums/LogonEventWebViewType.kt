/*
 * Login browser surface; eventName becomes the z_channel value in login events.
 */
package com.tornetec.android.totoro.logon.analytics.enums

enum class LogonEventWebViewType(val eventName: String) {
    AUTH_TAB("auth_tab"),
    CHROME_CUSTOM_TAB("chrome"),
    ANDROID_WEBVIEW("legacy")
}

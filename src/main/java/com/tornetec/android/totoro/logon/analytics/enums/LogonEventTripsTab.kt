/*
 * Two trip tab choices, current and past, each carrying a suffix.
 */
package com.tornetec.android.totoro.logon.analytics.enums

enum class LogonEventTripsTab(private val suffix: String) {
    CURRENT("current"), PAST("past")
}

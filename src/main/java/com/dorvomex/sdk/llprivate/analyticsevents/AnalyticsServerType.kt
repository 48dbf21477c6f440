/*
 * Lists analytics server targets, each paired with a short environment name string.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

enum class AnalyticsServerType(val environmentName: String) {
    TEST("test"),
    PRODUCTION("prod"),
    NONE("none")
}

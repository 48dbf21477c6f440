/*
 * Holds the three per-tab strings used to build tab-open events.
 */
package com.tornetec.android.totoro.homepage.analytics

data class NavigationMenuValuesEventWrapper(
    val supportPrefix: String,
    val eventTypePrefix: String,
    val eventValue: String
)

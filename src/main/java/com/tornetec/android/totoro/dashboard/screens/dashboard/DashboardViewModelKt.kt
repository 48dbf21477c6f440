/*
 * Holds a fixed, module-internal list of seven two-letter code strings, in the given order.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

internal val countryCodes = listOf(
    "FR",
    "GF",
    "GP",
    "MQ",
    "NC",
    "PF",
    "RE"
)

/*
 * Enumerates the two trip types, each carrying a two-letter uppercase code.
 */
package com.tornetec.android.totoro.alldeals.enums

enum class DealTripType(val code: String) {
    ONE_WAY("OW"),
    ROUND_TRIP("RT")
}

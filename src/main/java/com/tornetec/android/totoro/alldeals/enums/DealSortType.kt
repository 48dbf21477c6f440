/*
 * Enumerates the deal sort choices, each carrying a lowercase string code.
 */
package com.tornetec.android.totoro.alldeals.enums

enum class DealSortType(val code: String) {
    DEFAULT("default"),
    LOWEST("lowest"),
    HIGHEST("highest")
}

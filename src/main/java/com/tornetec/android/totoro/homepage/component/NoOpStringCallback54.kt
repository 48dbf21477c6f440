/*
 * A singleton (String) -> Unit whose invoke discards the given code and returns.
 */
package com.tornetec.android.totoro.homepage.component

internal object NoOpStringCallback54 : (String) -> Unit {
    override fun invoke(nullableBookingCode: String) {
    }
}

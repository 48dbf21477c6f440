/*
 * Discards the Int passed in, so callers get a callback with no effect.
 */
package com.tornetec.android.totoro.homepage.component

internal object NoOpIntCallback5 : (Int) -> Unit {
    override fun invoke(nullableIndex: Int) {
    }
}

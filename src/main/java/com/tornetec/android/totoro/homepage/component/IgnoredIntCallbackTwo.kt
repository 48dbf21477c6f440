/*
 * No-op Int callback that discards the index it receives.
 */
package com.tornetec.android.totoro.homepage.component

internal object IgnoredIntCallbackTwo : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}

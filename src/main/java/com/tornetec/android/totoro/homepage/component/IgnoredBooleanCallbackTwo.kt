/*
 * A second no-op Boolean callback that discards every value passed in.
 */
package com.tornetec.android.totoro.homepage.component

internal object IgnoredBooleanCallbackTwo : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}

/*
 * Shared no-op String callback; the text passed in is ignored.
 */
package com.tornetec.android.totoro.homepage.component

internal object IgnoredStringCallback : (String) -> Unit {
    override fun invoke(text: String) = Unit
}

/*
 * Accepts a text value and ignores it, doing nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object TextChangedCallback : Function1<String, Unit> {

    override fun invoke(text: String) {
    }
}

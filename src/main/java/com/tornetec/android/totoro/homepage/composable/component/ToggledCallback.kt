/*
 * Accepts a toggled flag and ignores it, doing nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object ToggledCallback : Function1<Boolean, Unit> {

    override fun invoke(toggled: Boolean) {
    }
}

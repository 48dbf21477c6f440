/*
 * Accepts an index and does nothing with it.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object IndexChangedCallback : Function1<Int, Unit> {

    override fun invoke(index: Int) {
    }
}

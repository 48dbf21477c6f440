/*
 * Accepts a timeline index and returns Unit with no other effect.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object TimelineIndexSelectedCallback : Function1<Int, Unit> {

    override fun invoke(index: Int) = Unit
}

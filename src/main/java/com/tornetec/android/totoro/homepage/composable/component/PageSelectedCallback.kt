package com.tornetec.android.totoro.homepage.composable.component

/**
 * Accepts a page number and returns Unit with no other effect.
 */
internal object PageSelectedCallback : Function1<Int, Unit> {

    override fun invoke(page: Int) = Unit
}

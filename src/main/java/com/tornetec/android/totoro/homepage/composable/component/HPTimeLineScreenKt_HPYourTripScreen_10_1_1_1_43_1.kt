/*
 * Takes a String and does nothing with it, so invoking it has no effect.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_43_1 : Function1<String, Unit> {
    fun onStringChanged(it: String) {}

    override fun invoke(p1: String) {
        onStringChanged(p1)
    }

}

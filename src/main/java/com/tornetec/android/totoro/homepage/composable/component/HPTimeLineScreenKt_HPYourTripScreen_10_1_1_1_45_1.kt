/*
 * Takes a Boolean and does nothing with it, so invoking it has no effect.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_45_1 : Function1<Boolean, Unit> {
    fun onBooleanChanged(it: Boolean) {
    }

    override fun invoke(p1: Boolean) {
        onBooleanChanged(p1)
    }

}

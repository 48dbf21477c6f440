/*
 * Accepts a Boolean and returns without using it, so calling it changes nothing.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_53_1 : Function1<Boolean, Unit> {
    fun onBooleanChanged(it: Boolean) {}

    override fun invoke(p1: Boolean) {
        onBooleanChanged(p1)
    }

}

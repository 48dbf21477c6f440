/*
 * Int callback object whose invoke does nothing with its argument.
 */
package com.tornetec.android.totoro.homepage.component

import kotlin.jvm.functions.Function1

internal object HPYourTripIntLambda30h : Function1<Int, Unit> {
    override fun invoke(p1: Int) {

    }
}

/*
 * Boolean callback object; each invoke discards the flag without any effect.
 */
package com.tornetec.android.totoro.homepage.component

import kotlin.jvm.functions.Function1

internal object HPYourTripBooleanLambda39 : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {

    }
}

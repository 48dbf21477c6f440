/*
 * String callback object; invoke ignores the string and does nothing.
 */
package com.tornetec.android.totoro.homepage.component

import kotlin.jvm.functions.Function1

internal object HPYourTripStringLambda30 : Function1<String, Unit> {
    override fun invoke(it: String) {

    }
}

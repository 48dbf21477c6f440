/*
 * Ignores every String it receives: invoke forwards to onTextChanged, whose body is empty.
 */
package com.tornetec.android.totoro.homepage.composable.component

internal object HPYourTripScreenTextChanged23 : (String) -> Unit {
    override fun invoke(p1: String) = onTextChanged(p1)
    fun onTextChanged(text: String) {}
}

/*
 * String callback with no effect: invoke forwards the text to onTextChange, whose body is empty,
 * and instance holds one shared object.
 */
package com.tornetec.android.totoro.homepage.composable.component

/**
 * No-op string callback.
 */
class HPYourTripTextChange74 : (String) -> Unit {
    override fun invoke(text: String) = onTextChange(text)

    fun onTextChange(text: String) {
        // No-op
    }

    companion object {
        val instance = HPYourTripTextChange74()
    }
}
